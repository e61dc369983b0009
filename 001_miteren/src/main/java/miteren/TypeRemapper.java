package miteren;

import miteren.launch.Tag;

/**
 * Hook for wrapping a visitor per type name and deciding method remapping.
 */
public interface TypeRemapper
{
  DelegatingVisitor3 remapType(String name,DelegatingVisitor3 delegate);
  
  boolean remapMethod(String caller,Tag method,boolean reversed);
}
