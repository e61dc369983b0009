/*
 * Yields immutable key and value entries decoded from the data buffer of a MapEntrySetView's map.
 */
package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

public class MapEntryIterator extends HashIterator
{
    private MapEntrySetView view;
    
    public MapEntryIterator(final MapEntrySetView view) {
        super(view.map);
        this.view = view;
    }
    
    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        final int index = GLStateUtil.currentIndex(this);
        final Object key = GLStateUtil.keyCodec(this.view.map).read(GLStateUtil.data(this.view.map), index);
        // Each value sits directly after its key. For example, a key at index 10 whose codec
        // length is 4 has its value read from index 14.
        final Object value = GLStateUtil.valueCodec(this.view.map).read(GLStateUtil.data(this.view.map), index + GLStateUtil.keyCodec(this.view.map).length(key));
        GLStateUtil.advance(this);
        // The returned entry is a SimpleImmutableEntry, so setValue throws
        // UnsupportedOperationException.
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }
}
