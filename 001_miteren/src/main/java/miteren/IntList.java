/*
 * A growable int list that keeps its values in the first size slots of elements. equals and
 * hashCode look only at those slots, so lists with different spare capacity can still be equal.
 * Iteration goes through GLStateUtil.intIterator.
 */
package miteren;

import java.util.Iterator;

public final class IntList implements Iterable {
    public int size;

    @Override
    public final Iterator iterator() {
        return GLStateUtil.intIterator(this);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntList)) {
            return false;
        } else {
            IntList other = (IntList) o;
            if (other.size != this.size) {
                return false;
            } else {
                for (int i = 0; i < this.size; ++i) {
                    if (other.elements[i] != this.elements[i]) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        int hash = 1;

        for (int i = 0; i < this.size; ++i) {
            // Uses the same fold as List.hashCode, so [2, 3] hashes to 31 * (31 + 2) + 3 = 1026,
            // and an empty list hashes to 1.
            hash = 31 * hash + this.elements[i];
        }

        return hash;
    }

    /**
     * Allocates nothing: elements points at the shared zero-length EMPTY array, and the requested
     * capacity is only recorded.
     */
    public IntList(int capacity) {
        this.initialCapacity = capacity;
        this.elements = EMPTY;
    }

    public static final int[] EMPTY = new int[0];
    public int[] elements;
    public final int initialCapacity;

    public IntList() {
        this(16);
    }
}
