package miteren;

import java.util.Iterator;

public abstract class ValueIterator2 implements Iterator
{
    /**
     * Position -1 means the iterator has not yet looked for a value, so the first call does the
     * lookup.
     */
    @Override
    public boolean hasNext() {
        if (this.position == -1) {
            GLStateUtil.seekNext(this);
        }
        if (this.position < GLStateUtil.slots(this.source).length) {
            return true;
        }
        return false;
    }

    private static boolean assertionsOff;
    public int index;
    public final SlotTable source;
    public int position;

    public ValueIterator2(final SlotTable source) {
        this(source, (byte)0);
    }
    
    /**
     * Index -1 means nothing can be removed until next is called again.
     */
    @Override
    public void remove() {
        if (this.index == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        // This check follows the assertion status of SlotTable, not of this class.
        if (!ValueIterator2.assertionsOff && GLStateUtil.slots(this.source)[this.index] == GLStateUtil.emptySlot()) {
            throw new AssertionError();
        }
        GLStateUtil.removeAt(this.source, this.index);
        // If the emptied slot is filled again, steps back so the value now at this index is not
        // skipped.
        if (GLStateUtil.slots(this.source)[this.index] != GLStateUtil.emptySlot()) {
            --this.index;
            GLStateUtil.seekNext(this);
            this.index = -1;
        }
    }

    private ValueIterator2(final SlotTable source, final byte b) {
        this.source = source;
        this.index = -1;
        this.position = -1;
    }

    static {
        ValueIterator2.assertionsOff = !SlotTable.class.desiredAssertionStatus();
    }
}
