/*
 * Two mappings for a type name: one as a name and one as a descriptor.
 */
package miteren;

public interface TypeNameMapper
{
  public String mapName(String typeName);
  
  public String mapDesc(String typeName);
}
