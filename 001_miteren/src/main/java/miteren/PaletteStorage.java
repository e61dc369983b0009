/*
 * Stores one 4096-entry section of state ids in one of three forms: a single id kept in
 * paletteSize while dataLongs is null, packed palette indices, or packed raw ids when palette is
 * null. Every accessor branches on those two fields. m_105 and m_10011 decode and encode the
 * buffer form, m_3453 predicts its length, and m_1206 and m_1747 convert to and from a byte array
 * plus c_2925 storages. The index is y<<8 | z<<4 | x.
 */
package miteren;

import io.netty.handler.codec.DecoderException;
import it.unimi.dsi.fastutil.ints.IntIterator;

import unnamed.c_1464;
import unnamed.c_2135;
import unnamed.c_2925;
import unnamed.c_3258;

public final class PaletteStorage extends c_3258
{
    // while dataLongs is null this holds the single state id of the whole section
    public short paletteSize;
    public short[] palette;
    /**
     * Stored width of each packed entry; dataLongs holds 64 longs per bit, so width 4 gives 256
     * longs for 4096 entries.
     */
    public short bitsPerEntry;
    public long[] dataLongs;

    public PaletteStorage()
    {
        paletteSize = (short)(StateUtil.getStateId(ClassCache.firstDefaultState));
    }

    /**
     * In single-state form a new id hands off to buildStateCache and an equal id changes nothing.
     * With a palette, a missing id's result -(id+1) goes to setPaletteEntry as the insertion
     * point; otherwise the index, or the raw id without a palette, is packed in place.
     */
    public final void m_1211(int pos, c_2135 state)
    {
        int stateId = StateUtil.getStateId(state);
        long[] dataLongs = this.dataLongs;

        if (dataLongs == null)
        {
            if (stateId != (paletteSize & 0xffff))
            {
                StateUtil.buildStateCache(this, stateId, pos);
                return;
            }
        }
        else
        {
            short[] palette = this.palette;

            if (palette != null)
            {
                int id = StateUtil.indexOfShort(palette, paletteSize, stateId);
                if (id < 0)
                {
                    StateUtil.setPaletteEntry(this, stateId, -(id + 1), pos);
                    return;
                }

                stateId = id;
            }

            StateUtil.writePacked(dataLongs, bitsPerEntry, pos, stateId);
        }
    }

    /**
     * Decodes: a width byte in 1..32, a palette length of at most 1<<width, its entries, then a
     * long count, before taking one of three paths below.
     */
    public final void m_105(c_1464 buffer)
    {
        byte bitsPerEntry;
        if ((bitsPerEntry = buffer.readByte()) <= 0 || bitsPerEntry > 32)
        {
            throw new DecoderException("invalid data width");
        }

        int paletteSize = buffer.m_7167();
        if (paletteSize > 1 << bitsPerEntry)
        {
            throw new DecoderException("invalid palette size");
        }

        StateUtil.idle();

        short[] palette = null;
        if (paletteSize != 0)
        {
            if (this.palette == null || paletteSize != this.paletteSize)
            {
                palette = new short[AsmUtil.tableSize(paletteSize)];
                this.paletteSize = (short)paletteSize;
            }
        }

        for (int i = 0; i < paletteSize; i++)
        {
            int block = buffer.m_7167();
            // Equal entries are skipped; at the first difference palette points at this.palette,
            // so that entry and later ones are overwritten in place. Palette stays null only when
            // the incoming palette equals the current one.
            if (palette == null)
            {
                if (block != (this.palette[i] & 0xffff))
                {
                    palette = this.palette;
                }
                else
                {
                    continue;
                }
            }

            palette[i] = (short)block;
        }

        int dataSize;
        // Each long takes 8 bytes, so a count above readableBytes/8 cannot be met.
        if ((dataSize = buffer.m_7167()) > buffer.readableBytes() >>> 3)
        {
            throw new DecoderException("truncated data");
        }

        // A width-1, one-entry palette arriving in single-state form keeps that form: the 64 longs
        // (512 bytes) are skipped and the entry becomes the stored id.
        if (this.dataLongs == null && bitsPerEntry == 1 && paletteSize == 1)
        {
            if (dataSize != 64)
            {
                throw new DecoderException("invalid data size");
            }

            buffer.skipBytes(dataSize << 3);
            this.palette = null;
            this.dataLongs = null;
            this.paletteSize = palette[0];
        }

        else if (palette == null && bitsPerEntry == this.bitsPerEntry && this.dataLongs != null)
        {
            // Same palette or none, same width and existing data: the longs are read straight into
            // the current array.
            long[] dataLongs = this.dataLongs;

            if (dataSize != dataLongs.length)
            {
                throw new DecoderException("invalid data size");
            }

            for (int i = 0; i < dataLongs.length; i++)
            {
                dataLongs[i] = buffer.readLong();
            }

            if (paletteSize == 0)
            {
                this.palette = null;
            }
            else
            {
                assert this.paletteSize == paletteSize;
            }
        }

        else
        {
            // Otherwise storage is rebuilt; 4096 entries at width w need w*64 longs, e.g. width 5
            // needs 320.
            if (dataSize != bitsPerEntry << 6)
            {
                throw new DecoderException("invalid data size");
            }

            int[] int_palette = null;
            if (paletteSize > 0)
            {
                if (palette != null)
                {
                    // Only a newly read palette gets an index map; a reused one leaves int_palette
                    // null.
                    int_palette = StateUtil.buildIndexMap(palette, paletteSize);
                    this.palette = palette;
                }

                assert this.paletteSize == paletteSize;
            }
            else
            {
                assert palette == null;
                this.palette = null;
            }

            short bpe;
            // The stored width is tableSize of the wire width; readPalette gets both, the largest
            // valid value (last palette index, or last id in listCache) and a fresh array of
            // storedWidth*64 longs.
            this.bitsPerEntry = bpe = (short)AsmUtil.tableSize(bitsPerEntry);
            StateUtil.readPalette(buffer, bitsPerEntry, bpe, paletteSize > 0 ? paletteSize - 1 : ClassCache.listCache.size() - 1, int_palette, this.dataLongs = new long[bpe << 6]);
        }

        StateUtil.idle();
    }

    @Override
    public final c_2135 m_3730(int x, int y, int z)
    {
        // Example: x=3, y=2, z=1 gives 512+16+3 = 531.
        return m_1707(y << 8 | z << 4 | x);
    }

    public final c_2135 m_1707(int index)
    {
        int id;
        long[] dataLongs = this.dataLongs;

        if (dataLongs == null)
        {
            id = paletteSize & 0xffff;
        }
        else
        {
            int bpe = bitsPerEntry;
            // An entry comes from one long: width 4 and index 20 give pos 80, long 1 and shift 16.
            int pos = index * bpe;

            int mask = (int) ((1L << bpe) - 1);
            id  = (int)(dataLongs[pos >>> 6] >>> (pos & 0x3F)) & mask;

            short[] palette = this.palette;

            if (palette != null)
            {
                try
                {
                    id = palette[id] & 0xffff;
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    // A packed index past the palette's end yields firstDefaultState instead of
                    // failing.
                    return ClassCache.firstDefaultState;
                }
            }
        }

        return StateUtil.getStateById(id);
    }

    public final void m_6951(int x, int y, int z, c_2135 state)
    {
        m_1211(y << 8 | z << 4 | x, state);
    }

    /**
     * Returns the byte length m_10011 writes, so both must change together; a null palette costs
     * one byte for its zero length.
     */
    public final int m_3453()
    {
        if (dataLongs == null)
        {
            // width byte, palette length 1, data length 64, the single entry and 64 zero longs
            return 3 + c_1464.m_5973(paletteSize & 0xffff) + 512;
        }

        int size = 1 + c_1464.m_5973(dataLongs.length) + (dataLongs.length << 3);

        if (palette != null)
        {
            size += c_1464.m_5973(paletteSize);

            for (int i = 0; i < paletteSize; i++)
            {
                size += c_1464.m_5973(palette[i] & 0xffff);
            }
        }
        else
        {
            size++;
        }

        return size;
    }

    public final void m_10011(c_1464 buffer)
    {
        if (dataLongs == null)
        {
            // Single-state form goes out as a width-1, one-entry palette with zero longs, so every
            // index decodes to that entry and m_105 restores single-state form.
            buffer.writeByte(1);
            buffer.m_8425(1);
            buffer.m_8425(paletteSize & 0xffff);
            buffer.m_8425(64);

            for (int i = 0; i < 64; i++)
            {
                buffer.writeLong(0L);
            }
        }
        else
        {
            buffer.writeByte(bitsPerEntry);

            // palette
            if (palette == null)
            {
                buffer.m_8425(0);
            }
            else
            {
                buffer.m_8425(paletteSize);
                for (int i = 0; i < paletteSize; i++)
                {
                    buffer.m_8425(palette[i] & 0xffff);
                }
            }

            buffer.m_4552(dataLongs);
        }
    }

    /**
     * Splits each id: bits 4..11 go to lsbArray, the low 4 bits to metaStorage, and id>>>12 to a
     * storage created only when some id is 4096 or more, which is returned or null. Example: id
     * 0x1234 gives 0x23, 4 and 1.
     */
    public final c_2925 m_1206(byte[] lsbArray, c_2925 metaStorage)
    {
        long[] dataLongs = this.dataLongs;
        int bpe = bitsPerEntry;
        short[] palette = this.palette;

        c_2925 lightStorage = null;

        for (int index = 0; index < 4096; index++)
        {
            int id;
            if (dataLongs == null)
            {
                id = paletteSize & 0xffff;
            }
            else
            {
                int pos = index * bpe;
                int mask = (int) ((1L << bpe) - 1);
                id  = (int)(dataLongs[pos >>> 6] >>> (pos & 0x3F)) & mask;

                if (palette != null)
                {
                    id = palette[id] & 0xffff;
                }
            }

            lsbArray[index] = (byte)(id >>> 4);
            metaStorage.m_5362(index, id & 15);

            if ((id & (~0xFFF)) != 0)
            {
                if (lightStorage == null)
                {
                    lightStorage = new c_2925();
                }

                lightStorage.m_5362(index, id >>> 12);
            }
        }

        return lightStorage;
    }

    /**
     * Rebuilds from the split arrays in two passes, first collecting distinct ids, then packing.
     * One id gives single-state form; more than 255 give width 16 with raw ids; otherwise a
     * palette of 1<<ceilLog2(count) slots is used, e.g. 5 ids give an 8-slot palette.
     */
    public final void m_1747(byte[] lsbArray, c_2925 metaStorage, c_2925 lightStorage)
    {
        IntArrayList list = new IntArrayList((byte) 0);

        int id0 = -1;
        for (int index = 0; index < 4096; index++)
        {
            int id = ((lsbArray[index] & 0xff) << 4) | metaStorage.m_9880(index);

            if (lightStorage != null)
            {
                id |= lightStorage.m_9880(index) << 12;
            }

            // Runs of equal ids are added to the set once.
            if (id != id0)
            {
                AsmUtil.intSetAdd(list, id);
                id0 = id;
            }
        }

        if (AsmUtil.intSetSize(list) == 1)
        {
            int value = AsmUtil.intSetFirst(list);

            // internally store as is
            dataLongs = null;
            paletteSize = (short)value;
            palette = null;
        }
        else
        {
            int bpe;

            if (AsmUtil.intSetSize(list) > 255)
            {
                bitsPerEntry = 16;
                palette = null;
            }
            else
            {
                bpe = AsmUtil.ceilLog2(AsmUtil.intSetSize(list));
                bitsPerEntry = (short)AsmUtil.tableSize(bpe);

                paletteSize = (short)AsmUtil.intSetSize(list);

                if (palette == null || palette.length != (1 << bpe))
                {
                    palette = new short[1 << bpe];
                }

                int index = 0;
                IntIterator it = AsmUtil.iteratorOf(list);
                while (it.hasNext())
                {
                    int id = it.nextInt();
                    palette[index++] = (short) id;
                }

                // Only the first paletteSize slots are sorted; the second pass then maps each id
                // to its sorted position through indexOfShort.
                StateUtil.sortShorts(palette, paletteSize);
            }

            long[] dataLongs = this.dataLongs;

            if (dataLongs == null || dataLongs.length != (64 * bitsPerEntry))
            {
                this.dataLongs = dataLongs = new long[64 * bitsPerEntry];
            }

            for (int index = 0; index < 4096; index++)
            {
                int id = ((lsbArray[index] & 0xff) << 4) | metaStorage.m_9880(index);

                if (lightStorage != null)
                {
                    id |= lightStorage.m_9880(index) << 12;
                }

                if (palette != null)
                {
                    id = StateUtil.indexOfShort(palette, paletteSize, id);
                }

                StateUtil.writePacked(dataLongs, bitsPerEntry, index, id);
            }
        }
    }
}
