/*
 * Iterates a map's entries, decoding the key and value from the map's shared data and returning
 * each pair as an immutable entry.
 */
package miteren;

import java.util.AbstractMap;
import java.util.NoSuchElementException;

public class MapEntryIterator extends HashIterator
{
    private MapEntrySetView owner2;
    
    public MapEntryIterator(final MapEntrySetView owner2) {
        super(owner2.map);
        this.owner2 = owner2;
    }
    
    @Override
    public Object next() {
        final MapEntryIterator mapEntryIterator = this;
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        final int index = GLStateUtil.currentIndex(mapEntryIterator);
        final Object key = GLStateUtil.keyCodec(this.owner2.map).read(GLStateUtil.data(this.owner2.map), index);
        // The value is stored right after the key, so its offset is the index plus the key's
        // encoded length, e.g. a key at 10 taking 4 gives the value at 14.
        final Object value = GLStateUtil.valueCodec(this.owner2.map).read(GLStateUtil.data(this.owner2.map), index + GLStateUtil.keyCodec(this.owner2.map).length(key));
        GLStateUtil.advance(mapEntryIterator);
        // SimpleImmutableEntry throws on setValue, so an entry cannot write back into the map.
        return new AbstractMap.SimpleImmutableEntry(key, value);
    }
}
