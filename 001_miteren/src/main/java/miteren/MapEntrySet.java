/*
 * A Set view of an OpenHashMap's mappings. Reads and removals go straight to the map, so changes
 * show through both ways, and iteration is delegated to ObjectIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

// Map entry set view for OpenHashMap.
// Provides a set-like view of the mappings for iteration.
class MapEntrySet extends AbstractSet {
    // Reference to the underlying map
    private OpenHashMap map;

    @Override
    public Iterator iterator() {
        return new ObjectIterator(this.map);
    }

    public MapEntrySet(OpenHashMap map) {
        this.map = map;
    }

    @Override
    public int size() {
        return AsmUtil.sizeOf(this.map);
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry)obj;
            // A null from get counts as a match only when the entry's own value is null too.
            Object value = this.map.get(entry.getKey());
            
            if (value == null) {
                return entry.getValue() == null;
            }
            
            return value.equals(entry.getValue());
        }
        
        return false;
    }

    @Override
    public boolean remove(Object obj) {
        // The key is removed only if the whole entry matches, so an entry with the right key but a
        // different value leaves the mapping in place.
        if (this.contains(obj)) {
            this.map.remove(((Map.Entry)obj).getKey());
            return true;
        }
        
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Two views of this class are equal when their maps are equal. Any other set falls back to
        // AbstractSet's element-by-element comparison.
        return obj instanceof MapEntrySet ? this.map.equals(((MapEntrySet)obj).map) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        // The hash comes from the map, so views of equal maps have equal hashes.
        return this.map.hashCode();
    }
}
