/*
 * Walks an OpenHashMap's keys; each next() advances the cursor, then reads the key array there.
 */
package miteren;

public class ElementIterator extends OpenHashMapIterator {

   @Override
   public Object next() {
      AsmUtil.advance(this);
      return AsmUtil.keysOf(table)[AsmUtil.currentIndex(this)];
   }

   public ElementIterator(OpenHashMap map) {
      super(map);
   }
}
