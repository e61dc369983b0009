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
        // Checking first makes an exhausted iterator throw instead of reading past the end.
        if (!this.hasNext())
        {
            throw new NoSuchElementException();
        }
        else
        {
            int index = AsmUtil.itemIndex(this);
            // The slot read is the index plus the offset stored for that index.
            Object item = AsmUtil.storageOf(this.source.source).get(AsmUtil.dataOf(this.source.source), index + AsmUtil.offsetsOf(this.source.source).offset(AsmUtil.dataOf(this.source.source), index));
            AsmUtil.advanceItem(this);
            return item;
        }
    }
}
