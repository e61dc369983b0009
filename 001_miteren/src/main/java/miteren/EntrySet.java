/*
 * Entry view of an OpenHashMap that reads and writes the map's keys and values arrays and its size
 * directly. Removal finds the key's slot with AsmUtil.findSlot and deletes it with
 * AsmUtil.removeAt. Iteration uses an ObjectIterator over the same map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

class EntrySet extends AbstractSet {
    private OpenHashMap map;

    @Override
    public boolean contains(Object obj) {
        if (obj instanceof MapEntry) {
            MapEntry entry = (MapEntry)obj;
            // The values are compared with ==, not equals, so an equal but distinct value object
            // counts as absent.
            if (entry.getValue() == map.get
                (entry.getKey()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        Arrays.fill(map.keys, null);
        Arrays.fill(map.values, null);
        map.size = 0;
    }

    @Override
    public int size() {
        return AsmUtil.sizeOf(map);
    }

    @Override
    public boolean remove(Object obj) {
        if (!contains(obj)) {
            return false;
        }
        MapEntry entry = (MapEntry)obj;
        Object key = entry.getKey();
        // An entry with a null key can pass contains yet remove nothing, and true is still
        // returned.
        if (key != null) {
            AsmUtil.removeAt(map, AsmUtil.findSlot(map, key));
        }
        return true;
    }

    @Override
    public Iterator iterator() {
        return new ObjectIterator(map);
    }

    public EntrySet(OpenHashMap map) {
        this.map = map;
    }
}
