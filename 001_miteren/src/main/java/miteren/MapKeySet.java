/*
 * Key view backed by an OpenHashMap: membership, clearing and removal go to the map, while the
 * size comes from AsmUtil.sizeOf and iteration from an ElementIterator.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

class MapKeySet extends AbstractSet {
    private OpenHashMap map;

    @Override
    public boolean contains(Object obj) {
        return map.containsKey(obj);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public int size() {
        return AsmUtil.sizeOf(map);
    }

    @Override
    public boolean remove(Object obj) {
        // Success is judged by whether the size changed, not by what map.remove returns.
        int size = size();
        map.remove(obj);
        return (size() != size);
    }

    @Override
    public Iterator iterator() {
        return new ElementIterator(map);
    }

    public MapKeySet(OpenHashMap map) {
        this.map = map;
    }
}
