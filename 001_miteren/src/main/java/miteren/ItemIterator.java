/*
 * Iterator over a WrappedCollection's backing table that returns each entry's value, read from the
 * table's data at the current slot.
 */
package miteren;

import java.util.NoSuchElementException;

public class ItemIterator extends HashIterator
{
    private WrappedCollection source;
    
    public ItemIterator(WrappedCollection collection)
    {
        super(collection.source);

        this.source = collection;
    }
    
    @Override
    public Object next()
    {
        if (!this.hasNext())
        {
            throw new NoSuchElementException();
        }
        else
        {
            // The value is read at index plus the offset the key codec reports for that slot.
            // advance runs only after the read, so next never skips the current slot.
            int index = GLStateUtil.currentIndex(this);
            Object item = GLStateUtil.valueCodec(this.source.source).read(GLStateUtil.data(this.source.source), index + GLStateUtil.keyCodec(this.source.source).offset(GLStateUtil.data(this.source.source), index));
            GLStateUtil.advance(this);
            return item;
        }
    }
}
