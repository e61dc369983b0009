/*
 * Walks the slots of an IdentityObjectMap's key array, keeping lastIndex as the slot most recently
 * returned and nextIndex as the slot to return next, both -1 when unset. hasNext runs
 * GLStateUtil.seekNext only while nextIndex is -1, and ends iteration once nextIndex reaches the
 * key array length. remove deletes the key at lastIndex through AsmUtil.removeAt and clears
 * lastIndex, so each remove must follow a call to next, which concrete subclasses supply.
 */
package miteren;

import java.util.Iterator;

public abstract class IdentityMapIterator implements Iterator
{
    private static boolean assertionsDisabled;
    public final IdentityObjectMap table;
    public int lastIndex;
    public int nextIndex;
    
    static {
        IdentityMapIterator.assertionsDisabled = !IdentityObjectMap.class.desiredAssertionStatus();
    }
    
    public IdentityMapIterator(final IdentityObjectMap map, final byte b) {
        this(map);
    }
    
    @Override
    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException("value already removed, call next first");
        }
        if (!IdentityMapIterator.assertionsDisabled && GLStateUtil.keysOf(this.table)[this.lastIndex] == AsmUtil.emptyMarker()) {
            throw new AssertionError();
        }
        AsmUtil.removeAt(this.table, this.lastIndex);
        // If removal moved another key into this slot, step back one and seek again so that key is
        // still returned. A second remove is blocked either way.
        if (GLStateUtil.keysOf(this.table)[this.lastIndex] != AsmUtil.emptyMarker()) {
            --this.lastIndex;
            GLStateUtil.seekNext(this);
        }
        this.lastIndex = -1;
    }
    
    @Override
    public boolean hasNext() {
        if (this.nextIndex == -1) {
            GLStateUtil.seekNext(this);
        }
        return this.nextIndex < GLStateUtil.keysOf(this.table).length;
    }
    
    private IdentityMapIterator(final IdentityObjectMap table) {
        this.table = table;
        this.lastIndex = -1;
        this.nextIndex = -1;
    }
}
