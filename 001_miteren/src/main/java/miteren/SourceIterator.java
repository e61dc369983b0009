/*
 * Iterator over an IdentityObjectMap whose next returns exactly what AsmUtil.advance yields for
 * this iterator.
 */
package miteren;

public class SourceIterator extends HashIterator4
{
  public final IdentityObjectMap source;

  
  public SourceIterator(IdentityObjectMap parent)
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
