/*
 * Yields the keys of the map behind a BufferBackedKeySet. Each key is decoded with the map's key
 * codec from its data buffer at the iterator's current index, and then the iterator advances.
 */
package miteren;

import java.util.NoSuchElementException;

public class BufferBackedKeyIterator extends HashIterator
{
    private BufferBackedKeySet view;
    
    @Override
    public Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        final Object key = GLStateUtil.keyCodec(this.view.map).read(GLStateUtil.data(this.view.map), GLStateUtil.currentIndex(this));
        GLStateUtil.advance(this);
        return key;
    }
    
    public BufferBackedKeyIterator(final BufferBackedKeySet view) {
        super(view.map);
        this.view = view;
    }
}
