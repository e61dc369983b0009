/*
 * Walks a caller-supplied Object array as a read-only list iterator that stops at an end index.
 * The cursor sits between elements: next reads at the cursor and then advances, while previous
 * steps back and then reads, so a next followed by a previous returns the same element twice.
 * Every mutating operation throws UnsupportedOperationException.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ArrayListIterator implements ListIterator {
    private Object[] elements;
    private int end;
    /**
     * Position of the next element to return; the constructor does not check it against end or the
     * array length.
     */
    private int cursor;

    @Override
    public final boolean hasNext() {
        return (this.cursor < this.end);
    }

    @Override
    public final boolean hasPrevious() {
        return (this.cursor > 0);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final int previousIndex() {
        return (this.cursor - 1);
    }

    @Override
    public final Object next() {
        if (this.cursor >= this.end) {
            throw new NoSuchElementException();
        }
        // Example: with cursor 2 and end 3, this returns elements[2] and moves cursor to 3, so
        // hasNext then turns false.
        return this.elements[this.cursor++];
    }

    @Override
    public final Object previous() {
        if (this.cursor <= 0) {
            throw new NoSuchElementException();
        }
        return this.elements[--this.cursor];
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    public ArrayListIterator
      (Object[] elements, int end, int cursor)
    {
        this.elements = elements;
        this.end = end;
        this.cursor = cursor;
    }
}
