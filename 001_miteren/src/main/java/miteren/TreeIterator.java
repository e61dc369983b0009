/*
 * Base iterator over the key array of a TreeNode map reached through AsmUtil. index is the next
 * slot to visit, found by advance on the first hasNext, and lastIndex is the slot last returned,
 * or -1 when there is none to remove.
 */
package miteren;

import java.util.Iterator;

public abstract class TreeIterator implements Iterator
{

    public final TreeNode map;
    public int index;
    public int lastIndex;

    public TreeIterator(TreeNode m) {
        this.map = m;
        this.lastIndex = -1;
        this.index = -1;
    }

    public boolean hasNext() {
        if (this.index == -1)
            AsmUtil.advance(this);

        return this.index <
            AsmUtil.mapKeys(this.map).length;
    }

    public void remove() {
        if (this.lastIndex == -1) {
            throw new IllegalStateException(
                "value already removed, call next first");
        }

        assert (AsmUtil.mapKeys(this.map)[this.lastIndex] != AsmUtil.mapFreeKey(this.map));

        AsmUtil.mapRemoveAt(this.map, this.lastIndex);

        // If removal shifted another key into the freed slot, lastIndex is stepped back and
        // advance runs again so that key is not skipped.
        if (AsmUtil.mapKeys(this.map)[this.lastIndex] != AsmUtil.mapFreeKey(this.map)) {
            this.lastIndex -= 1;
            AsmUtil.advance(this);
        }
        this.lastIndex = -1;
    }
}
