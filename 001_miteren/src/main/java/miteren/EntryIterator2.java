/*
 * Iterator over an ObjectHashSet that keeps the set in source and leaves each next() call to
 * AsmUtil.nextMapElement, which receives the iterator itself.
 */
package miteren;

public class EntryIterator2 extends ValueIterator2 {
   public final ObjectHashSet source;

   public EntryIterator2(ObjectHashSet source) {
      this(source, (byte)0);
   }

    @Override
    public Object next() {
      return AsmUtil.nextMapElement(this);
   }

    private EntryIterator2(ObjectHashSet source, byte marker) {
        super(source, (byte)0);
      this.source = source;
   }
}
