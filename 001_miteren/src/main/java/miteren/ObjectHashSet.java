/*
 * A set of non-null objects kept in an open-addressed array, where a null slot means empty.
 * GLStateUtil.findSlot returns the slot holding an object, or the empty slot where it would be
 * placed. add, contains, remove and retainAll all go through it. GLStateUtil.removeAt may move
 * another entry into a freed slot. size counts occupied slots, and add calls GLStateUtil.rehash
 * once size passes a threshold set by loadFactor.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class ObjectHashSet implements Set
{
    public static final Object nullValue = null;
    public int size;
    /**
     * Measured in sixteenths of the table length; 10 means the table grows once it is more than
     * 10/16 full.
     */
    private int loadFactor;
    public Object[] table;
    private static boolean assertionsDisabled;
    
    static {
        ObjectHashSet.assertionsDisabled = !ObjectHashSet.class.desiredAssertionStatus();
    }
    
    public ObjectHashSet(final byte b) {
        this();
    }
    
    @Override
    public final boolean removeAll(final Collection collection) {
        boolean b = false;
        final Iterator iterator = collection.iterator();
        while (iterator.hasNext()) {
            b |= this.remove(iterator.next());
        }
        return b;
    }
    
    @Override
    public final Object[] toArray(Object[] array) {
        // A too-small array is replaced by a new one of the same component type with exactly size
        // elements.
        if (array.length < this.size) {
            array = (Object[])java.lang.reflect.Array.newInstance(array.getClass().getComponentType(), this.size);
        }
        int n = 0;
        final Object[] table = this.table;
        for (int length = table.length, i = 0; i < length; ++i) {
            final Object o;
            if ((o = table[i]) != null) {
                array[n] = o;
                ++n;
            }
        }
        if (!ObjectHashSet.assertionsDisabled && n != this.size) {
            throw new AssertionError();
        }
        // When the given array is longer, the slot after the last element is set to null, as the
        // Set contract asks.
        if (array.length > this.size) {
            array[this.size] = null;
        }
        return array;
    }
    
    @Override
    public final int size() {
        return this.size;
    }
    
    @Override
    public final Object[] toArray() {
        return this.toArray(new Object[this.size]);
    }
    
    @Override
    public final void clear() {
        Arrays.fill(this.table, null);
        this.size = 0;
    }
    
    @Override
    public final boolean retainAll(final Collection collection) {
        boolean b = false;
        // For a large non-Set collection, each element is located once with findSlot instead of
        // calling contains for every slot. An element not in the set marks an empty slot, which
        // the scan below ignores.
        if (!(collection instanceof Set) && collection.size() >= 20) {
            final boolean[] array = new boolean[this.table.length];
            final Iterator<Object> iterator = collection.iterator();
            while (iterator.hasNext()) {
                array[GLStateUtil.findSlot(this, iterator.next())] = true;
            }
            // Elements to drop are gathered first and removed afterwards, because removal can move
            // entries between slots during a scan.
            final Object[] array2 = new Object[this.table.length];
            int n = 0;
            for (int i = 0; i < this.table.length; ++i) {
                final Object o;
                if ((o = this.table[i]) != null && !array[i]) {
                    array2[n] = o;
                    ++n;
                }
            }
            b = (n > 0);
            for (int j = 0; j < n; ++j) {
                this.remove(array2[j]);
            }
        }
        else {
            // removeAt may move another entry into slot k, so k is stepped back to test that slot
            // again.
            for (int k = 0; k < this.table.length; ++k) {
                final Object o2;
                if ((o2 = this.table[k]) != null && !collection.contains(o2)) {
                    b = true;
                    GLStateUtil.removeAt(this, k);
                    if (this.table[k] != null) {
                        --k;
                    }
                }
            }
        }
        return b;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Set)) {
            return false;
        }
        final Set set;
        // Equal sizes plus every element of this set being contained in the other set are enough
        // for equality.
        if ((set = (Set)o).size() != this.size) {
            return false;
        }
        for (int i = 0; i < this.table.length; ++i) {
            final Object o2;
            if ((o2 = this.table[i]) != null && !set.contains(o2)) {
                return false;
            }
        }
        return true;
    }
    
    private ObjectHashSet() {
        this.loadFactor = 10;
        this.table = new Object[AsmUtil.tableSize(AsmUtil.capacityFor(16 * this.loadFactor, this.loadFactor))];
    }
    
    @Override
    public final boolean contains(final Object o) {
        // null is never stored, so it is never contained.
        return o != null && this.table[GLStateUtil.findSlot(this, o)] != null;
    }
    
    @Override
    public final int hashCode() {
        // The sum of element hash codes, as the Set contract requires, so equal sets give equal
        // hashes.
        int n = 0;
        for (int i = 0; i < this.table.length; ++i) {
            final Object value;
            if ((value = this.table[i]) != null && value != null) {
                n += value.hashCode();
            }
        }
        return n;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb;
        (sb = new StringBuilder()).append('[');
        final Iterator<Object> iterator = this.iterator();
        while (iterator.hasNext()) {
            final Object o = iterator.next();
            // A length above 1 means an element already follows the bracket, so a separator is
            // needed.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(o);
        }
        sb.append(']');
        return sb.toString();
    }
    
    @Override
    public final boolean add(final Object o) {
        // null is refused because a null slot means empty.
        if (o == null) {
            throw new IllegalArgumentException("invalid key: " + o);
        }
        final int slot = GLStateUtil.findSlot(this, o);
        if (this.table[slot] == null) {
            this.table[slot] = o;
            ++this.size;
            // Example: with 32 slots the limit is 32 * 10 / 16 = 20, so adding the 21st element
            // triggers a rehash.
            if (this.size > this.table.length * this.loadFactor / 16) {
                GLStateUtil.rehash(this);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public final boolean remove(final Object o) {
        // null returns false without a lookup; otherwise the result of removeAt on the found slot
        // is returned.
        return o != null && GLStateUtil.removeAt(this, GLStateUtil.findSlot(this, o));
    }
    
    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }
    
    @Override
    public final Iterator iterator() {
        return new ObjectHashSetIterator(this);
    }
    
    @Override
    public final boolean containsAll(final Collection collection) {
        final Iterator<Object> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public final boolean addAll(final Collection collection) {
        boolean b = false;
        final Iterator<Object> iterator = collection.iterator();
        while (iterator.hasNext()) {
            b |= this.add(iterator.next());
        }
        return b;
    }
}
