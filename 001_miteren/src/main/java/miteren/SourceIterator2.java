/*
 * Iterator over an OpenHashSet that keeps the set in source and leaves each next() call to
 * AsmUtil.nextSetElement, which receives the iterator itself.
 */
package miteren;

public class SourceIterator2 extends ArrayIterator {
   public final OpenHashSet source;

    @Override
    public Object next() {
      return AsmUtil.nextSetElement(this);
   }

    public SourceIterator2(OpenHashSet source) {
      this(source, (byte)0);
   }

    private SourceIterator2(OpenHashSet source, byte marker) {
      super(source);
      this.source = source;
   }
}
