package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

class EntrySet extends AbstractSet {
    private ArrayHashMap map;

    @Override
    public boolean contains(Object obj) {
        if (obj instanceof MapEntry) {
            MapEntry entry = (MapEntry)obj;
            if (entry.getValue() == map.get
                (entry.getKey(), entry.getHash()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Empties the backing arrays directly and resets count to zero.
     */
    @Override
    public void clear() {
        Arrays.fill(map.keys, null);
        Arrays.fill(map.values, null);
        map.count = 0;
    }

    @Override
    public int size() {
        return AsmUtil.entryCount(map);
    }

    /**
     * Removes only an entry whose value matches the map's current value for that key.
     */
    @Override
    public boolean remove(Object obj) {
        if (!contains(obj)) {
            return false;
        }
        MapEntry entry = (MapEntry)obj;
        Object key = entry.getKey();
        int hash = entry.getHash();
        // A null key is reported removed but no slot is cleared.
        if (key != null) {
            AsmUtil.removeSlot(map, AsmUtil.findSlot(map, key, hash));
        }
        return true;
    }

    @Override
    public Iterator iterator() {
        return new EntryIterator(map);
    }

    public EntrySet(ArrayHashMap map) {
        this.map = map;
    }
}
