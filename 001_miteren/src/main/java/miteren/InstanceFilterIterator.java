/*
 * Iterates a FilteredElementList up to its length. When the list has a filter class, elements that
 * are not instances of it are skipped. The cursor moves lazily: hasNext moves index forward to the
 * next match, and next returns that element and steps past it.
 */
package miteren;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class InstanceFilterIterator implements Iterator {
    private FilteredElementList array;
    private int index;

    @Override
    public final boolean hasNext() {
        return (this.index < StateUtil.length(this.array)
            && (StateUtil.elementFilter(this.array) == null || advanceToMatch()));
    }

    /**
     * The caller has already checked that index is below the length. Ends with index on the first
     * match at or after it and returns true, or with index equal to the length and returns false.
     * Example: for [String, Integer, String] with filter Integer and index 0, index ends at 1.
     */
    private boolean advanceToMatch() {
        if (StateUtil.elementFilter(this.array).isInstance
              (StateUtil.elements(this.array)[this.index]))
        {
            return true;
        }
        while (++this.index < StateUtil.length(this.array)) {
            if (StateUtil.elementFilter(this.array).isInstance
                  (StateUtil.elements(this.array)[this.index]))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object next() {
        if (this.index >= StateUtil.length(this.array)
            || (
          StateUtil.elementFilter(this.array) != null
          && !advanceToMatch()))
        {
            throw new NoSuchElementException();
        }
        return StateUtil.elements(this.array)[this.index++];
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public InstanceFilterIterator(FilteredElementList array) {
        this.array = array;
    }
}
