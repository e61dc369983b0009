/*
 * ListIterator over the doubly linked Instruction nodes of an InsnListState, with the cursor
 * between previous and next. add, set and remove change the list through AsmUtil and then repair
 * the cursor. lastReturned is the node from the latest next or previous call, which set and remove
 * act on.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class NodeListIterator implements ListIterator
{
    private Instruction next;
    private Instruction previous;
    private Instruction lastReturned;

    private InsnListState map;
    
    public NodeListIterator(InsnListState m, int index)
    {
        this.map = m;

        // An index equal to the instruction count places the cursor after the last node.
        if (index == AsmUtil.insnCount(m)) {
            this.next = null;
            this.previous = AsmUtil.lastInsn(m);
        } else {
            next = AsmUtil.insnAt(m, index);
            previous = next.previous;
        }
    }

    public final boolean hasNext()
    {
        return next != null;
    }

    public final Object next() {
        if (next == null)
            throw new NoSuchElementException();

        Instruction node = previous = next;
        next = node.next;
        return lastReturned = node;
    }

    public final boolean hasPrevious()
    {
        return previous != null;
    }

    public final Object previous() {
        if (previous == null)
            throw new NoSuchElementException();

        Instruction node = next = previous;
        previous = node.previous;
        return lastReturned = node;
    }

    public final int nextIndex() {
        if (next == null)
            return AsmUtil.insnCount(map);
        else {
            // Node index fields are only valid once the index has been built, so it is built on
            // first use when map.instructions is null.
            if (map.instructions == null)
                map.instructions = AsmUtil.buildInsnIndex(
                    map);

            return next.index;
        }
    }

    public final int previousIndex() {
        if (previous == null)
            return -1;
        else {
            if (map.instructions == null)
                map.instructions = AsmUtil.buildInsnIndex(
                    map);

            return previous.index;
        }
    }

    /**
     * The new node goes before next, after previous, or into an empty list, and always ends up
     * behind the cursor, so a following next() returns the node that was next before.
     */
    public final void add(Object o) {
        if (next != null) {
            AsmUtil.insertBefore(map, next, (Instruction)o);
        } else if (previous != null) {
            AsmUtil.insertAfter(map, previous, (Instruction)o);
        } else {
            GLStateUtil.appendInsn(map, (Instruction)o);
        }

        previous = (Instruction)o;
        lastReturned = null;
    }

    public final void set(Object o) {
        if (lastReturned == null)
            throw new IllegalStateException();

        AsmUtil.replaceInsn(map, lastReturned, (Instruction)o);
        // After next() the returned node is previous; after previous() it is next; the cursor
        // field holding it is pointed at the replacement.
        if (lastReturned == previous) {
            previous = (Instruction)o;
         }
        else {
            next = (Instruction)o;
        }
    }

    public final void remove() {
        if (lastReturned == null) {
            throw new IllegalStateException();
        }

        // A node returned by previous() equals next, so next steps past it; otherwise it came from
        // next() and previous steps back.
        if (lastReturned == next)
            next = next.next;
        else {
            previous = previous.previous;
        }

        AsmUtil.removeInsn(map, lastReturned);
        lastReturned = null;
    }
}
