package miteren;

import unnamed.c_1439;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;

/**
 * The block queries the world code needs, answered by the vanilla or the Forge block methods.
 */
public interface BlockInteraction
{
    boolean isSideSolid(c_2135 state, c_1833 access,
            c_2126 pos, c_1439 side);

    boolean onLeftClick(c_2135 state, c_1833 access,
            c_2126 pos, c_1439 side);

    int getLightValue(c_2135 state, c_1833 access,
            c_2126 pos);

    int getLightOpacity(c_2135 state, c_1833 access,
            c_2126 pos);

    boolean isAir(c_2135 state, c_1833 access,
            c_2126 pos);

    /**
     * These two getters take no arguments, so their results cannot vary by position or state.
     */
    double getEntityMargin();

    int getCompatLevel();
}
