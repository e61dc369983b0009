/*
 * Gives block-state reads on a c_1833 view of one chunk while passing other queries through
 * unchanged. m_7995, m_8176 and isSideSolid resolve states through StateUtil or
 * ImplementationLoader.runtimeImpl with this view as context. m_3364, m_5556, m_9185, m_8722 and
 * m_9669 go straight to the c_3273 taken from chunk.m_9441(). The neighbors array has nine slots,
 * and the constructor fills only the one StateUtil.localIndex picks for the given chunk.
 */
package miteren;

import unnamed.c_1191;
import unnamed.c_1439;
import unnamed.c_1779;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_270;
import unnamed.c_2900;
import unnamed.c_3273;

public final class BlockStateView implements c_1833
{
    public final int dimensions;

    public final int maxZ;

    public final int maxX;

    public final c_3273 delegate;

    public final c_270[] neighbors;

    public static final c_270 EMPTY = (c_270)AsmUtil.initialize(new c_270(null, 0, 0));

    public BlockStateView(final c_270 chunk)
    {
        delegate = chunk.m_9441();
        // Each bound is one less than the chunk's value; e.g. f_9958 = 5 gives maxX = 4.
        maxX = chunk.f_9958 - 1;
        maxZ = chunk.f_7599 - 1;
        dimensions = 3;
        // 3x3 grid of chunks around the center one
        neighbors = new c_270[9];
        neighbors[StateUtil.localIndex(this, chunk.f_9958, chunk.f_7599)] = chunk;
    }

    public final int m_3364(final c_2126 pos, final c_1439 facing)
    {
        return delegate.m_3364(pos, facing);
    }

    public final boolean m_8176(final c_2126 pos)
    {
        final c_2135 material = m_7995(pos);

        // Air is judged from the state this view returns, not from delegate, so m_8176 agrees with
        // m_7995.
        return ImplementationLoader.runtimeImpl.isAir(material, this, pos);
    }

    /**
     * Like m_8176, this reads the state through m_7995, so runtimeImpl receives this view as the
     * world it queries.
     */
    public final boolean isSideSolid(final c_2126 pos, final c_1439 side, final boolean y)
    {
        return ImplementationLoader.runtimeImpl.isSideSolid(m_7995(pos), this, pos, side);
    }

    public final int m_5556(final c_2126 pos, final int channelIdx)
    {
        return delegate.m_5556(pos, channelIdx);
    }

    public final c_1191 m_9185()
    {
        return delegate.m_9185();
    }

    public final c_2135 m_7995(final c_2126 pos)
    {
        // The three coordinates of pos go to StateUtil together with this view, which owns the
        // neighbors array.
        return StateUtil.getBlockState(this, pos.m_9215(), pos.m_3251(), pos.m_146());
    }

    public final c_2900 m_8722(final c_2126 pos)
    {
        return delegate.m_8722(pos);
    }

    public final c_1779 m_9669(final c_2126 pos)
    {
        return delegate.m_9669(pos);
    }
}
