/*
 * Iterates an OpenHashSet: it keeps the set in source and passes itself to AsmUtil.nextSetElement
 * on each next call.
 */
package miteren;

public class OpenHashSetIterator extends ArrayIterator {
   public final OpenHashSet source;

    @Override
    public Object next() {
      return AsmUtil.nextSetElement(this);
   }

    public OpenHashSetIterator(OpenHashSet source) {
      this(source, (byte)0);
   }

    private OpenHashSetIterator(OpenHashSet source, byte marker) {
      super(source);
      this.source = source;
   }
}
