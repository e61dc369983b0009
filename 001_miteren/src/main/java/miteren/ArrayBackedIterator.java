/*
 * Walks the slots of an ObjectHashSet and leaves next() to subclasses. position is the slot being
 * examined and starts at -1 until the first seek. index is the slot last handed out, or -1 when
 * there is none.
 */
package miteren;

import java.util.Iterator;

public abstract class ArrayBackedIterator implements Iterator
{
    @Override
    public boolean hasNext() {
        // The first hasNext call runs seekNext once to set a real position.
        if (this.position == -1) {
            GLStateUtil.seekNext(this);
        }
        // Iteration ends once position reaches the length of the slot array.
        if (this.position < GLStateUtil.slots(this.source).length) {
            return true;
        }
        return false;
    }

    private static boolean assertionsOff;
    public int index;
    public final ObjectHashSet source;
    public int position;

    public ArrayBackedIterator(final ObjectHashSet source) {
        this(source, (byte)0);
    }
    
    @Override
    public void remove() {
        // index is -1 before the first next and after some removals, so remove fails without a
        // fresh next.
        if (this.index == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        // This check follows the assertion status of ObjectHashSet, not of this class.
        if (!ArrayBackedIterator.assertionsOff && GLStateUtil.slots(this.source)[this.index] == AsmUtil.emptyMarker()) {
            throw new AssertionError();
        }
        GLStateUtil.removeAt(this.source, this.index);
        // If the removed slot is still occupied after removeAt, index steps back one and seekNext
        // runs again before index is cleared.
        if (GLStateUtil.slots(this.source)[this.index] != AsmUtil.emptyMarker()) {
            --this.index;
            GLStateUtil.seekNext(this);
            this.index = -1;
        }
    }

    public ArrayBackedIterator(final ObjectHashSet source, final byte b) {
        this.source = source;
        this.index = -1;
        this.position = -1;
    }

    static {
        ArrayBackedIterator.assertionsOff = !ObjectHashSet.class.desiredAssertionStatus();
    }
}
