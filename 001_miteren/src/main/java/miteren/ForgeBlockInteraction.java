/*
 * Implements the mod's block queries under Forge. Each query goes to the state or block methods
 * that take the world access and position, so a block can answer differently at each position.
 */
package miteren;

import unnamed.c_1439;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_3273;

/**
 * The block queries as Forge answers them: through the position-aware state and block methods
 * Forge adds.
 */
public final class ForgeBlockInteraction implements BlockInteraction {
	@Override
	public boolean isSideSolid(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		return state.isSideSolid(access, pos, side);
	}

	@Override
	public boolean onLeftClick(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		// Left-click handling is not offered through this implementation; callers get
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public int getLightValue(c_2135 state, c_1833 access, c_2126 pos) {
		return state.getLightValue(access, pos);
	}

	@Override
	public int getLightOpacity(c_2135 state, c_1833 access, c_2126 pos) {
		return state.getLightOpacity(access, pos);
	}

	@Override
	public boolean isAir(c_2135 state, c_1833 access, c_2126 pos) {
		return state.m_792().isAir(state, access, pos);
	}

	@Override
	public double getEntityMargin() {
		// The margin is c_3273's largest entity radius constant.
		return c_3273.MAX_ENTITY_RADIUS;
	}

	@Override
	public int getCompatLevel() {
		// 4096, the block count of a 16x16x16 cube.
		return 16 * 16 * 16;
	}
}
