package miteren;

import unnamed.c_1439;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_304;

public final class LiquidBehavior implements BlockInteraction {
	public LiquidBehavior() {
	}

	@Override
	public final double getEntityMargin() {
		// Entities reach at most 2 blocks beyond the section that holds them.
		return 2;
	}

	@Override
	public final boolean isSideSolid(c_2135 level,
			c_1833 state,
			c_2126 offset,
			c_1439 direction) {
		return level.m_10270();
	}

	/**
	 * Always throws; the vanilla game has no such query.
	 */
	@Override
	public final boolean onLeftClick(c_2135 level,
			c_1833 state,
			c_2126 pos,
			c_1439 context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int getLightValue(c_2135 level,
			c_1833 state,
			c_2126 pos) {
		return level.m_10550();
	}

	@Override
	public final int getLightOpacity(c_2135 level,
			c_1833 state,
			c_2126 pos) {
		return level.m_7334();
	}

	/**
	 * A block is air when its material is air.
	 */
	@Override
	public final boolean isAir(c_2135 level,
			c_1833 state,
			c_2126 pos) {
		return level.m_665() == c_304.f_3141;
	}

	@Override
	public final int getCompatLevel() {
		// The vanilla block id limit: 4096 ids.
		return 16 * 16 * 16;
	}
}
