package miteren;

/**
 * Remapper base class.
 */
public abstract class Remapper
{
  /**
   * Map class name.
   */
  public String mapClassName(String owner)
  {
    return owner;
  }

  /**
   * Map method name.
   */
  public String mapMethodName(String owner,String name,String desc)
  {
    return name;
  }

  /**
   * Map field name.
   */
  public String mapFieldName(String owner,String name)
  {
    return name;
  }
}
