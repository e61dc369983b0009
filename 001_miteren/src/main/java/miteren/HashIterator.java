/*
 * Base for iterators over a BufferBackedMap. Iteration continues while pending is non-zero, and
 * index starts at -1 before AsmUtil.initIterator sets up the starting state.
 */
package miteren;

import java.util.Iterator;

public abstract class HashIterator implements Iterator {
    public final BufferBackedMap owner;

    public int pending;
    public int index;

    @Override
    public final boolean hasNext() {
        return (this.pending != 0);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    public HashIterator(BufferBackedMap owner) {
        this.owner = owner;
        this.index = -1;
        AsmUtil.initIterator(this);
    }
}
