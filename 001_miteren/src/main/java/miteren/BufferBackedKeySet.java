/*
 * Presents the keys of a BufferBackedMap as a Set view; size and membership queries go straight to
 * the map, so the view follows map changes.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

class BufferBackedKeySet extends AbstractSet {

   public final BufferBackedMap map;

   public BufferBackedKeySet(BufferBackedMap map) {
      this.map = map;
   }

   @Override
   public int size() {
      return map.size();
   }

   @Override
   public boolean contains(Object o) {
      return map.containsKey(o);
   }

   @Override
   public Iterator iterator() {
      return new BufferBackedKeyIterator(this);
   }
}
