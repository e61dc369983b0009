package miteren;

import unnamed.c_1711;
import unnamed.c_270;

/**
 * Walks an owner and its parents until isDone, exposing any result found.
 */
public interface MemberVisitor
{
  public boolean isDone();
  
  public void visitOwner(c_270 owner);
  
  public void reset();
  
  public void visitParent(c_270 parent);
  
  public c_1711 getResult();
  
  public boolean hasResult();
}
