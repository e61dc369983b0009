package miteren;

import unnamed.c_2983;

/**
 * A block position per thread, for the collision scan.
 */
final class ScratchBuffer extends ThreadLocal {
	@Override
	protected Object initialValue() {
		return new c_2983();
	}
}
