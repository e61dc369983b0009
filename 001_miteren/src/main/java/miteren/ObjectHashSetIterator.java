/*
 * Iterates an ObjectHashSet: it keeps the set in source and hands each next call, with itself, to
 * AsmUtil.nextMapElement.
 */
package miteren;

public class ObjectHashSetIterator extends ArrayBackedIterator {
   public final ObjectHashSet source;

   public ObjectHashSetIterator(ObjectHashSet source) {
      this(source, (byte)0);
   }

    @Override
    public Object next() {
      return AsmUtil.nextMapElement(this);
   }

    private ObjectHashSetIterator(ObjectHashSet source, byte marker) {
        super(source, (byte)0);
      this.source = source;
   }
}
