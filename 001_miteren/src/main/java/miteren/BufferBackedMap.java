/*
 * Read-only Map view over entries stored in a ByteBuffer from the buffer's position at
 * construction onward. Key lookups go through AsmUtil.findEntryOffset, and get decodes the value
 * with valueCodec at the offset just past the key, whose byte length keyHasher reports. The entry
 * count is fixed by the constructor, so size and isEmpty only report the number passed in. Every
 * mutator throws UnsupportedOperationException. keySet, entrySet and values build a new view over
 * this map on each call.
 */
package miteren;

import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class BufferBackedMap extends AbstractMap
{
    private int entryCount;

    public final ValueCodec valueCodec;

    public final int slotCount;

    public final ByteBuffer buffer;

    public final ValueCodec keyHasher;

    public final int base;

    public BufferBackedMap(final int entryCount, final int slotCount, final ByteBuffer buffer, final ValueCodec keyHasher, final ValueCodec valueCodec)
    {
        this.entryCount = entryCount;
        this.slotCount = slotCount;
        this.buffer = buffer;
        // base is captured once as an int, so later moves of the buffer's position do not change
        // it.
        base = buffer.position();
        this.keyHasher = keyHasher;
        this.valueCodec = valueCodec;
    }

    public final void clear()
    {
        throw new UnsupportedOperationException();
    }

    public final Object put(final Object key, final Object value)
    {
        throw new UnsupportedOperationException();
    }

    public final boolean isEmpty()
    {
        return entryCount == 0;
    }

    public final boolean containsKey(final Object key)
    {
        if (key == null)
        {
            return false;
        }

        // A zero offset from findEntryOffset is read as "key not present", the same test get uses.
        return AsmUtil.findEntryOffset(this, key) != 0;
    }

    public final Object get(final Object key)
    {
        if (key == null)
        {
            return null;
        }

        final int offset;

        if ((offset = AsmUtil.findEntryOffset(this, key)) == 0)
        {
            return null;
        }

        // the value is stored right after the key
        return valueCodec.read(buffer, offset + keyHasher.length(key));
    }

    public final boolean containsValue(final Object value)
    {
        // Linear scan through a fresh values() view, calling each stored value's equals, so cost
        // grows with the entry count.
        for (Object iValue : values())
        {
            if (iValue.equals(value))
            {
                return true;
            }
        }

        return false;
    }

    public final int size()
    {
        return entryCount;
    }

    public final void putAll(final Map m)
    {
        throw new UnsupportedOperationException();
    }

    public final Set keySet()
    {
        return new BufferBackedKeySet(this);
    }

    public final Set entrySet()
    {
        return new MapEntrySetView(this);
    }

    public final Collection values()
    {
        return new WrappedCollection(this);
    }

    public final Object remove(final Object key)
    {
        throw new UnsupportedOperationException();
    }
}
