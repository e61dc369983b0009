/*
 * A set view over the keys of an IdentityObjectMap. Membership checks, removal and clearing act
 * directly on the map, so changes made through the view appear in the map and the other way round.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;

class KeySetView extends AbstractSet {
    public final IdentityObjectMap map;

    @Override
    public boolean contains(Object o) {
        return this.map.containsKey(o);
    }

    @Override
    public int size() {
        return AsmUtil.sizeOf(this.map);
    }

    @Override
    public Iterator iterator() {
        return GLStateUtil.keyIterator(this);
    }

    @Override
    public boolean remove(Object o) {
        // Decides whether anything was removed by comparing the size before and after the map's
        // remove, rather than using that call's return value.
        int size = this.size();
        this.map.remove(o);
        return this.size() != size;
    }

    public KeySetView(IdentityObjectMap map) {
        this(map, (byte) 0);
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    private KeySetView(IdentityObjectMap value, byte b) {
        this.map = value;
    }
}
