package miteren;

import miteren.launch.MethodInfo;

public interface TypeRemapper
{
  DelegatingVisitor3 remapType(String name,DelegatingVisitor3 delegate);
  
  /**
   * The reversed flag selects the mapping direction passed by the caller.
   */
  boolean remapMethod(String caller,MethodInfo method,boolean reversed);
}
