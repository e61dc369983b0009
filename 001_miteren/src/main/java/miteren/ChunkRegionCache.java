/*
 * Answers block, light, heightmap and redstone queries around one target chunk, using that chunk
 * and its eight neighbours captured at construction. Each query first rejects Y outside 0 to
 * maxY-1 where it checks height, then resolves the owning chunk through GlUtils helpers that
 * receive this cache. When no chunk is found or Y is out of range, each query returns its own
 * fallback: full or no sky light, c_135.f_8737, zero power, true, or the caller's default.
 */
package miteren;

import unnamed.c_1191;
import unnamed.c_135;
import unnamed.c_1439;
import unnamed.c_1779;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_2273;
import unnamed.c_270;
import unnamed.c_2900;
import unnamed.c_3273;

public final class ChunkRegionCache implements c_1833 {
    public final int originX;
    public final SectionGrid world;
    public final c_3273 chunkData;
    public final int maxY;
    /**
     * Holds the 3x3 block of chunks in row-major order by z then x, with the root chunk at index
     * 4.
     */
    public final c_270[] neighbors = new c_270[9];
    public final int originZ;

    @Override
    public final int m_5556(c_2126 pos, int defaultBrightness) {
        int blockX = pos.m_9215();
        int blockY = pos.m_3251();
        int blockZ = pos.m_146();
        // hasSky decides whether sky light is read at all. It also decides whether out-of-range
        // positions get 15 or 0 sky light.
        boolean hasSky = this.chunkData.f_8789.m_4227();
        int skyLight = 0;
        int blockLight = defaultBrightness;
        c_270 chunk;
        if (blockY >= 0 && blockY < this.maxY && (chunk = GlUtils.chunkAt(this, blockX, blockZ)) != null) {
            if (!chunk.m_4615(blockX, blockY, blockZ).m_2000()) {
                // Masking with 15 gives the position within the 16-wide chunk and also handles
                // negative coordinates, for example -1 & 15 = 15.
                int localX = blockX & 15;
                int localZ = blockZ & 15;
                if (hasSky) {
                    skyLight = GlUtils.chunkLight(chunk, localX, blockY, localZ, true);
                }

                blockLight = Math.max(GlUtils.chunkLight(chunk, localX, blockY, localZ, false), defaultBrightness);
            } else {
                // Take the brightest light among the neighbouring blocks.
                c_1439[] facings = c_1439.f_4216;
                int i = 0;

                for (int length = facings.length; i < length; ++i) {
                    c_1439 facing = facings[i];
                    // Skips the neighbour that would leave the 0..maxY-1 range: facing f_11081 on
                    // the bottom layer and f_10765 on the top layer. In this branch skyLight
                    // starts at 0 and blockLight starts at defaultBrightness before the maxima are
                    // taken.
                    if ((facing != c_1439.f_11081 || blockY != 0) && (facing != c_1439.f_10765 || blockY != this.maxY - 1)) {
                        int adjX = blockX + facing.m_3483();
                        int adjY = blockY + facing.m_5729();
                        int adjZ = blockZ + facing.m_2186();
                        if ((chunk = GlUtils.chunkAt(this, adjX, adjZ)) != null) {
                            int localX = adjX & 15;
                            int localZ = adjZ & 15;
                            if (hasSky) {
                                skyLight = Math.max(skyLight, GlUtils.chunkLight(chunk, localX, adjY, localZ, true));
                            }

                            blockLight = Math.max(blockLight, GlUtils.chunkLight(chunk, localX, adjY, localZ, false));
                        }
                    }
                }
            }
        } else {
            // With no chunk or an out-of-range Y, sky light is full (15) when the dimension has
            // sky and 0 otherwise, and block light stays at defaultBrightness.
            skyLight = hasSky ? 15 : 0;
        }

        // Packs sky light into bits 20 and up and block light into bits 4 and up. For example, sky
        // 15 and block 7 give 15728640 | 112 = 15728752.
        return skyLight << 20 | blockLight << 4;
    }

    @Override
    public final c_1779 m_9669(c_2126 pos) {
        c_270 chunk = GlUtils.chunkFor(this, pos);
        return chunk == null ? c_135.f_8737 : chunk.m_2297(pos, chunk.m_9441().m_5478());
    }

    /**
     * Returns 0 when Y is out of range, when no chunk is found, or when the state is
     * ClassCache.firstDefaultState. Otherwise the state itself computes the power for this
     * direction.
     */
    public final int m_3364(c_2126 pos, c_1439 direction) {
        int power = 0;
        c_270 chunk;
        if (pos.m_3251() >= 0 && pos.m_3251() < this.maxY && (chunk = GlUtils.chunkFor(this, pos)) != null) {
            c_2135 state = chunk.m_7770(pos);
            if (state != ClassCache.firstDefaultState) {
                power = state.m_9659(this, pos, direction);
            }
        }

        return power;
    }

    public final c_1191 m_9185() {
        return this.chunkData.m_9185();
    }

    /**
     * Reports true when Y is out of range, when no chunk is found, or when the state is
     * firstDefaultState. Only other states go to the runtime implementation's isAir.
     */
    public final boolean m_8176(c_2126 pos) {
        c_270 chunk;
        if (pos.m_3251() >= 0 && pos.m_3251() < this.maxY && (chunk = GlUtils.chunkFor(this, pos)) != null) {
            c_2135 state = chunk.m_7770(pos);
            if (state != ClassCache.firstDefaultState) {
                return ImplementationLoader.runtimeImpl.isAir(state, this, pos);
            }
        }

        return true;
    }

    /**
     * Unlike the methods above, this does not skip firstDefaultState: any state in a found chunk
     * goes to the runtime check, and def is used only when Y is out of range or no chunk is found.
     */
    public final boolean isSideSolid(c_2126 pos, c_1439 side, boolean def) {
        if (pos.m_3251() >= 0 && pos.m_3251() < this.maxY) {
            c_270 chunk = GlUtils.chunkFor(this, pos);
            if (chunk != null) {
                c_2135 state = chunk.m_7770(pos);
                return ImplementationLoader.runtimeImpl.isSideSolid(state, this, pos, side);
            }
        }

        return def;
    }

    public final c_2900 m_8722(c_2126 pos) {
        return GlUtils.heightmapFor(this, pos, c_2273.f_3022);
    }

    public ChunkRegionCache(AsyncTask task) {
        c_270 rootChunk = task.target;
        this.originX = rootChunk.f_9958;
        this.originZ = rootChunk.f_7599;
        this.world = task.world;
        this.chunkData = rootChunk.m_9441();
        // depth is shifted left by 4, so a depth of 16 gives a maxY of 256.
        this.maxY = this.world.depth << 4;

        // originX, originZ and world are assigned before this loop because the loop passes the
        // partly built object to neighborChunk.
        for (int dz = -1; dz <= 1; ++dz) {
            for (int dx = -1; dx <= 1; ++dx) {
                // For example, dx=-1 and dz=-1 give index 0, the centre gives 4, and dx=1 and dz=1
                // give 8. The root chunk is stored directly, and every other slot is looked up by
                // chunk coordinate.
                int arrayIdx = (dz + 1) * 3 + (dx + 1);
                c_270 chunk;
                if (dx == 0 && dz == 0) {
                    chunk = rootChunk;
                } else {
                    chunk = GlUtils.neighborChunk(this, this.originX + dx, this.originZ + dz);
                }

                this.neighbors[arrayIdx] = chunk;
            }
        }

    }

    @Override
    public final c_2135 m_7995(c_2126 pos) {
        return GlUtils.stateAt(this, pos.m_9215(), pos.m_3251(), pos.m_146());
    }
}
