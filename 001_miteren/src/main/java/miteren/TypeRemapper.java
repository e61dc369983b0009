/*
 * Two hooks: wrapping a ClassScanner for a type name, and testing a method.
 */
package miteren;

import miteren.launch.Tag;

public interface TypeRemapper
{
  ClassScanner remapType(String name,ClassScanner delegate);
  
  boolean remapMethod(String caller,Tag method,boolean reversed);
}
