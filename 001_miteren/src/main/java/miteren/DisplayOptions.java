package miteren;

/**
 * Plain mutable set of display flags plus a target capability set.
 */
public class DisplayOptions
{
  public boolean cached;

  public boolean locked;

  public boolean enabled;

  public boolean dirty;
  
  public boolean visible;
  
  public CapabilitySet target;
}
