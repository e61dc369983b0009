/*
 * Entry-set view over an int-keyed TreeNode map. Reads, removals and clear go straight through
 * AsmUtil to the map, so changes show in both the view and the map.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

class IntMapEntrySet extends AbstractSet
{
    private TreeNode map;

    public IntMapEntrySet(TreeNode m) {
        this.map = m;
    }

    public Iterator iterator() {
        return new NodeIterator(this.map, (byte) 0);
    }

    /**
     * An entry matches only when its key is an Integer and the map's value for that key equals the
     * entry's value; a null map value matches only a null entry value.
     */
    public boolean contains(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry e = (Map.Entry)o;

        if (!(e.getKey() instanceof Integer)) {
            return false;
        }
        Object v = AsmUtil.mapGet(this.map, ((Integer)e.getKey()).intValue());

        if (v == null)
            return e.getValue() == null;

        return v.equals(e.getValue());
    }

    public void clear() {
        AsmUtil.mapClear(this.map);
    }

    public int size() {
        return AsmUtil.mapSize(this.map);
    }

    /**
     * Removes by key only after contains has also checked the value, so an entry with the right
     * key but a different value leaves the map untouched.
     */
    public boolean remove(Object o) {
        if (contains(o)) {
            AsmUtil.mapRemove(this.map, ((
                Integer)((Map.Entry)o).getKey()).intValue());

            return true;
        }
        return false;
    }
}
