package miteren;

import unnamed.c_1711;
import unnamed.c_270;

/**
 * The side the core runs on: its setup, its player and server state, and chunk load events.
 */
public interface SideState
{
  public boolean isClientSide();
  
  public void onChunkLoad(c_270 chunk);
  
  public void init();
  
  public void onChunkUnload(c_270 chunk);
  
  public c_1711 getPlayer();
  
  public boolean isActive();
}
