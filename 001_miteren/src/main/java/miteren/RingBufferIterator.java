/*
 * A list iterator over the int ring buffer of a LightQueue, reading and writing its elements
 * array, head and tail through GLStateUtil accessors. Positions wrap by masking with
 * elements.length - 1, which requires the array length to be a power of two. getEndIndex steps
 * forward, getIndex steps backward, and lastReturned records the slot last visited so that
 * setIndex and remove can act on it. remove edits the queue in place by moving head, or by
 * shifting elements and pulling tail back.
 */
package miteren;

import java.util.NoSuchElementException;

public class RingBufferIterator extends AbstractIntListIterator {
    private LightQueue buffer;
    private int cursor;
    private int expectedSize;
    /**
     * Set to -1 when there is no visited element, both at the start and after a remove, so
     * setIndex, removeCurrent and remove then throw IllegalStateException.
     */
    private int lastReturned;

    @Override
    public boolean hasPrevious() {
        return this.cursor != GLStateUtil.head(this.buffer);
    }

    @Override
    public final void setIndex(int o) {
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        } else {
            GLStateUtil.elements(this.buffer)[this.lastReturned] = o;
        }
    }

    @Override
    public final void removeCurrent() {
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        } else {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public final int getIndex() {
        if (this.cursor == GLStateUtil.head(this.buffer)) {
            throw new NoSuchElementException();
        } else {
            // Steps back one slot with wrap-around. For example, with length 8 a cursor at 0
            // becomes (0 + 8 - 1) & 7 = 7.
            this.lastReturned = this.cursor = this.cursor + GLStateUtil.elements(this.buffer).length - 1 & GLStateUtil.elements(this.buffer).length - 1;
            return GLStateUtil.elements(this.buffer)[this.cursor];
        }
    }

    public RingBufferIterator(LightQueue buffer) {
        this.buffer = buffer;
        this.expectedSize = 0;
        // Iteration starts at the head, so hasPrevious is false at first.
        this.cursor = GLStateUtil.head(this.buffer) & GLStateUtil.elements(this.buffer).length - 1;
        this.lastReturned = -1;
    }

    @Override
    public final int getEndIndex() {
        if (this.cursor == GLStateUtil.tailOf(this.buffer)) {
            throw new NoSuchElementException();
        } else {
            this.lastReturned = this.cursor;
            int o = GLStateUtil.elements(this.buffer)[this.cursor];
            // The cursor advances after the read, so lastReturned keeps the slot that was just
            // returned.
            this.cursor = this.cursor + 1 & GLStateUtil.elements(this.buffer).length - 1;
            return o;
        }
    }

    @Override
    public boolean hasNext() {
        return this.cursor != GLStateUtil.tailOf(this.buffer);
    }

    @Override
    public int nextIndex() {
        // Gives the cursor's distance from head. For example, with length 8, head 6 and cursor 1
        // it returns 1 + 8 - 6 = 3.
        return this.cursor >= GLStateUtil.head(this.buffer) ? this.cursor - GLStateUtil.head(this.buffer) : this.cursor + GLStateUtil.elements(this.buffer).length - GLStateUtil.head(this.buffer);
    }

    @Override
    public void remove() {
        if (this.lastReturned == -1) {
            throw new IllegalStateException();
        } else if (this.lastReturned == GLStateUtil.head(this.buffer)) {
            // Removing the head element only advances head and moves no data. The cursor is moved
            // to the new head only if it still sits on the removed slot.
            GLStateUtil.setHead(this.buffer, GLStateUtil.head(this.buffer) + 1 & GLStateUtil.elements(this.buffer).length - 1);
            if (this.cursor == this.lastReturned) {
                this.cursor = GLStateUtil.head(this.buffer);
            }

            this.lastReturned = -1;
        } else {
            // In the wrapped layout with the removed slot in the upper segment, the rest of the
            // upper segment shifts down by one. Element 0 then moves into the last slot and the
            // lower segment shifts down. When tail was 0 the lower segment is empty, so tail wraps
            // to length - 1.
            if (GLStateUtil.tailOf(this.buffer) < GLStateUtil.head(this.buffer) && this.lastReturned >= GLStateUtil.head(this.buffer)) {
                System.arraycopy(GLStateUtil.elements(this.buffer), this.lastReturned + 1, GLStateUtil.elements(this.buffer), this.lastReturned, GLStateUtil.elements(this.buffer).length - (this.lastReturned + 1));
                if (GLStateUtil.tailOf(this.buffer) > 0) {
                    GLStateUtil.elements(this.buffer)[GLStateUtil.elements(this.buffer).length - 1] = GLStateUtil.elements(this.buffer)[0];
                    System.arraycopy(GLStateUtil.elements(this.buffer), 1, GLStateUtil.elements(this.buffer), 0, GLStateUtil.tailOf(this.buffer) - 1);
                    GLStateUtil.decrementTail(this.buffer);
                } else {
                    GLStateUtil.setTail(this.buffer, GLStateUtil.elements(this.buffer).length - 1);
                }
            } else {
                // Otherwise every element from the removed slot up to tail shifts down by one, and
                // tail moves back by one.
                System.arraycopy(GLStateUtil.elements(this.buffer), this.lastReturned + 1, GLStateUtil.elements(this.buffer), this.lastReturned, GLStateUtil.tailOf(this.buffer) - (this.lastReturned + 1));
                GLStateUtil.decrementTail(this.buffer);
            }

            // After a forward step the cursor lies past the removed slot, so it moves back one to
            // follow the shift. After a backward step it already points at the element that slid
            // into the removed slot.
            if (this.cursor != this.lastReturned) {
                this.cursor = this.cursor + GLStateUtil.elements(this.buffer).length - 1 & GLStateUtil.elements(this.buffer).length - 1;
            }

            this.lastReturned = -1;
        }
    }
}
