/*
 * Two lookups keyed by a type name: one for names, one for descriptors.
 */
package miteren;

public interface NameMapper2
{
  public String mapName(String typeName);
  
  public String mapDesc(String typeName);
}
