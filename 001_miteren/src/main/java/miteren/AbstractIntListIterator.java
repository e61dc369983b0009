/*
 * A ListIterator base where subclasses supply the index, end and removal operations, while
 * previous, next, add and set hand the iterator to GLStateUtil helpers and previousIndex is
 * derived from nextIndex.
 */
package miteren;

import java.util.ListIterator;

public abstract class AbstractIntListIterator implements ListIterator
{
    @Override
    public int previousIndex() {
        return this.nextIndex() - 1;
    }
    
    public abstract int getEndIndex();
    
    public abstract void setIndex(final int p0);
    
    @Override
    public Object previous() {
        return GLStateUtil.previousOf(this);
    }
    
    @Override
    public void add(final Object o) {
        GLStateUtil.addTo(this);
    }
    
    public abstract void removeCurrent();
    
    @Override
    public void set(final Object o) {
        // The cast makes set throw ClassCastException for any element that is not an Integer.
        GLStateUtil.setAt(this, (Integer) o);
    }
    
    @Override
    public Object next() {
        return GLStateUtil.nextOf(this);
    }
    
    public abstract int getIndex();
}
