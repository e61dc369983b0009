/*
 * Holds buffers for relighting, all made when the object is built: a block position, a primary and
 * a secondary bit set, a tier of fifteen bit sets and a long array.
 */
package miteren;

import unnamed.c_2983;

final class RelightScratch
{
    public final LongBitSet primaryBuffer;
    public final LongBitSet secondaryBuffer = new LongBitSet(1 << 16);
    public final LongBitSet[] tieredBuffers;
    public final long[] entries;
    public final c_2983 pos = new c_2983();

    public RelightScratch() {
        // Everything is allocated up front: two sets sized 65536, fifteen sized 65792, and 4096
        // longs.
        this.primaryBuffer = new LongBitSet(1 << 16);
        this.tieredBuffers = new LongBitSet[15];
        this.entries = new long[4096];
        for (int i = 0; i < 15; ++i) {
            // Each tier gets its own new set, so no two tiers share storage.
            this.tieredBuffers[i] = new LongBitSet(65792);
        }
    }
}
