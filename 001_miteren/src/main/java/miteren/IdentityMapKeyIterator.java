/*
 * Iterates an IdentityObjectMap's keys; next returns whatever AsmUtil.advance yields for this
 * iterator.
 */
package miteren;

public class IdentityMapKeyIterator extends IdentityMapIterator
{
  public final IdentityObjectMap source;

  
  public IdentityMapKeyIterator(IdentityObjectMap parent)
  {
    super(parent, (byte)0);

    this.source=parent;
  }

  
  @Override
  public Object next()
  {
    return AsmUtil.advance(this);
  }
}
