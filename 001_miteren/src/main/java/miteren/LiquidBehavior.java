package miteren;

import unnamed.c_1439;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_304;

public final class LiquidBehavior implements BlockFlowBehavior {
	public LiquidBehavior() {
	}

	@Override
	public final double getFlowSpeed() {
		// The flow speed is a fixed 2 regardless of state.
		return 2;
	}

	@Override
	public final boolean canFlowInto(c_2135 level,
			c_1833 state,
			c_2126 offset,
			c_1439 direction) {
		return level.m_10270();
	}

	/**
	 * Always throws; callers must not pick up through this behaviour.
	 */
	@Override
	public final boolean pickUp(c_2135 level,
			c_1833 state,
			c_2126 pos,
			c_1439 context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final int getSlopeDistance(c_2135 level,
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
	 * A block counts as a source only when the level reports exactly that constant.
	 */
	@Override
	public final boolean isSource(c_2135 level,
			c_1833 state,
			c_2126 pos) {
		return level.m_665() == c_304.f_3141;
	}

	@Override
	public final int getCapacity() {
		// Capacity is 4096, one slot per position of a 16 by 16 by 16 volume.
		return 16 * 16 * 16;
	}
}
