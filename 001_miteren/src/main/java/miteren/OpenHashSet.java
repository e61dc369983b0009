/*
 * Stores non-null objects directly in an open-addressing array, where a null slot means empty.
 * AsmUtil.slotOf gives the slot a key occupies or would occupy, and AsmUtil.removeSlot and rehash
 * keep the probe layout intact. size counts occupied slots, and the table is rehashed once size
 * passes loadFactor sixteenths of its length. Null keys are rejected by add and ignored by
 * contains and remove.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Open-addressing hash set of non-null objects
 */
public final class OpenHashSet implements Set
{
    private static boolean assertionsDisabled =
            !OpenHashSet.class.desiredAssertionStatus();
    public static final Object NULL_KEY = null;

    public Object[] table;
    public int size;
    private int loadFactor;

    private OpenHashSet() {
        // The initial length is derived by AsmUtil from 160 and the fill ratio 10.
        int capacity = AsmUtil.tableSize(AsmUtil.capacityFor(160,
            10));

        // The load factor is in sixteenths: with 10 and a 256-slot table, adding the 161st key
        // triggers rehash since 161 > 256*10/16 = 160.
        this.loadFactor = 10;

        this.table = new Object[capacity];
    }

    /**
     * The byte argument is unused; it only selects this public constructor.
     */
    public OpenHashSet(byte b) {
        this();
    }

    public final Iterator iterator() {
        return new OpenHashSetIterator(this);
    }

    public final Object[] toArray() {
        return toArray(new Object[size]);
    }

    public final boolean add(Object key) {
        if (key == null)
            throw new IllegalArgumentException("invalid key: " + key);

        // An occupied slot from slotOf means the key is already present, so add returns false and
        // the set is unchanged.
        int n = AsmUtil.slotOf(this, key);

        if (this.table[n] == null) {

            this.table[n] = key;
            this.size += 1;

            if (this.size > this.table.length * this.loadFactor / 16)
                AsmUtil.rehash(this);

            return true;
        }


        return false;
    }

    public final boolean addAll(Collection elements) {
        boolean changed = false;

        for (Object key : elements) {
            changed |= add(key);
        }

        return changed;
    }

    public final boolean remove(Object key) {
        return key == null ?
            false :
            AsmUtil.removeSlot(this,
            AsmUtil.slotOf(this, key));
    }

    public final boolean contains(Object key)
    {
        if (key == null) {
            return false;
        }
        // Presence is read from the slot alone, so slotOf must land on the stored key whenever it
        // is in the table.
        int n = AsmUtil.slotOf(this, key);

        return this.table[n] != null;
    }

    public final boolean containsAll(Collection elements)
    {
        for (Object key : elements) {
            if (!contains(key)) {
                return false;
            }
        }

        return true;
    }

    public final boolean retainAll(Collection elements)
    {
        int length = 0;
        boolean anyRemoved = false;

        // For a large non-Set collection, one pass marks the slot of each element to keep,
        // avoiding a contains call per stored key. Keys to drop are gathered first and removed
        // afterward, because removal can move entries between slots and would break the marks
        // mid-scan.
        if (!(elements instanceof Set) && elements.size() >= 20) {
            int nLength = this.table.length;

            boolean[] retain = new boolean[nLength];

            for (Object key : elements) {
                // An element that is not in the set marks an empty slot, which the scan skips
                // anyway.
                int n = AsmUtil.slotOf(this, key);

                retain[n] = true;
            }

            Object[] removeEls = new Object[nLength];

            for (int i = 0; i < nLength; i++) {
                Object key;
                if (((key = this.table[i]) == null) || (retain[i])) {
                    continue;
                }

                anyRemoved = true;

                removeEls[(length++)] = key;
            }

            for (int i = 0; i < length; i++) {
                remove(removeEls[i]);
            }
        } else {
            // Sets and collections under 20 elements are tested with contains for each stored key.
            for (int i = 0; i < this.table.length; i++) {
                Object key;
                if (((key = this.table[i]) == null) || (elements.contains(key))) {
                    continue;
                }

                anyRemoved = true;

                AsmUtil.removeSlot(this, i);

                // removal may shift another entry into this slot
                if (this.table[i] != null) {
                    i--;
                }
            }
        }

        return anyRemoved;
    }

    public final boolean removeAll(Collection elements) {
        // An empty collection returns false at once without touching the table.
        if (elements.isEmpty()) {
            return false;
        }
        boolean changed = false;

        for (Object key : elements) {
            changed |= remove(key);
        }

        return changed;
    }

    public final void clear() {
        Arrays.fill(this.table, null);
        this.size = 0;
    }

    public final int size() {
        return this.size;
    }

    public final boolean isEmpty() {
        return this.size == 0;
    }

    /**
     * A larger array of the same component type is created when a is too small, and when a has
     * spare room the slot right after the last key is set to null; keys appear in table order.
     */
    public final Object[] toArray(Object[] a) {
        int length = this.size;

        if (a.length < length) {
            a = (Object[])java.lang.reflect.Array.newInstance(a.getClass().getComponentType(), length);
        }
        int index = 0;

        for (Object key : this.table) {
            if (key != null) {
                a[(index++)] = key;
            }
        }

        if (!assertionsDisabled && index != this.size) {
            throw new AssertionError();
        }

        if (a.length > this.size) {
            a[this.size] = null;
        }

        return a;
    }

    /**
     * A separator goes in once the builder holds more than the opening bracket, so from the second
     * element on.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append('[');

        for (Object o : this) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(o);
        }

        sb.append(']');

        return sb.toString();
    }
}
