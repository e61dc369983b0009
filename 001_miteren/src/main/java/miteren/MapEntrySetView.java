/*
 * Entry-set view over a BufferBackedMap with no state of its own: size and membership read
 * straight through to the map, and iteration is left to MapEntryIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class MapEntrySetView extends AbstractSet {
   public final BufferBackedMap map;

    @Override
    public Iterator iterator() {
      return new MapEntryIterator(this);
   }

    public MapEntrySetView(BufferBackedMap map) {
      this.map = map;
   }

    @Override
    public boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
         return false;
      } else {
          Map.Entry entry = (Map.Entry)o;
          // A key mapped to null cannot be told from an absent key here, so such an entry never
          // counts as contained.
          Object value = this.map.get(entry.getKey());
          return value != null && value.equals(entry.getValue());
      }
   }

    @Override
    public int size() {
      return this.map.size();
   }
}
