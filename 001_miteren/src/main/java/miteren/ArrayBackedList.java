/*
 * Presents the records gathered for an owner as a java.util.List whose size is computed on demand.
 * When cachedSize is negative, size and listIterator call StateUtil.collectRecords and use the
 * count it returns. Element lookup is delegated to StateUtil.getEntry. The removal calls change no
 * elements: they mark the list dirty through StateUtil and report false.
 */
package miteren;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

import unnamed.c_2900;
import unnamed.c_3273;

public final class ArrayBackedList extends AbstractList
{
    public final c_3273 owner;
    public c_2900[] records;
    
    public ArrayBackedList(c_3273 owner)
    {
        // Starts with room for 60 records, and a cachedSize of -1 so the first size or iteration
        // call collects them.
        this.records = new c_2900[60];
        this.cachedSize = -1;
        this.owner = owner;
    }
    
    @Override
    public final boolean removeAll(Collection collection)
    {
        // Nothing is removed; the call only marks the list dirty, and the false result tells the
        // caller the list did not change.
        StateUtil.markDirty(this);
        return false;
    }
    
    @Override
    public final boolean remove(Object value)
    {
        StateUtil.markDirty(this);
        return false;
    }
    
    @Override
    public final Object get(int index) { return StateUtil.getEntry(this, index); }
    
    /**
     * The cached size of the list, or a negative value while it still has to be computed.
     */
    public int cachedSize;
    
    
    @Override
    public final ListIterator listIterator(int index)
    {
        // A negative cache means the records have not been collected yet; collectRecords then
        // supplies the count handed to the iterator with the array.
        int i = this.cachedSize;
        if (i < 0) i = StateUtil.collectRecords(this);
        return new ArrayListIterator(this.records, i, index);
    }
    
    @Override
    public final Iterator iterator() { return listIterator(0); }
    
    /**
     * indexOf from AbstractList walks the list through listIterator, so a lookup can also trigger
     * collection.
     */
    @Override
    public final boolean contains(Object value) { return indexOf(value) >= 0; }
    
    @Override
    public final int size()
    {
        int i = this.cachedSize;
        if (i < 0) i = StateUtil.collectRecords(this);
        return i;
    }
    
    public Iterable elements;    
}
