/*
 * Iterates an IdentityObjectMap's values: next advances the cursor, then reads the map's value
 * array at the iterator's current index.
 */
package miteren;

public class IdentityMapValueIterator extends IdentityMapIterator
{
  private IdentityObjectMap source;

  
  public IdentityMapValueIterator(IdentityObjectMap parent)
  {
    super(parent, (byte)0); 

    this.source=parent; 
  }

  
  @Override
  public Object next()
  {
      AsmUtil.advance(this);
      return AsmUtil.valuesOf(source)[
        AsmUtil.currentIndex(this)
        ];
  }
}
