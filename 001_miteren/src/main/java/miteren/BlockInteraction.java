package miteren;

import unnamed.c_1439;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;

/**
 * Interaction callbacks of a block.
 */
public interface BlockInteraction
{
    boolean onRightClick(c_2135 world, c_1833 pos,
            c_2126 state, c_1439 side);

    boolean onLeftClick(c_2135 world, c_1833 pos,
            c_2126 state, c_1439 side);

    int getStrength(c_2135 world, c_1833 pos,
            c_2126 state);

    int getTickDelay(c_2135 world, c_1833 pos,
            c_2126 state);

    boolean canHarvest(c_2135 world, c_1833 pos,
            c_2126 state);

    /**
     * These two getters take no arguments, so their results cannot vary by position or state.
     */
    double getHardness();

    int getRange();
}
