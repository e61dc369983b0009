/*
 * Computes sprite data once, at class load. SPRITES is filled from GlUtils, and the four indexes
 * come from ModelHelper.partIndex for specific c_1089 constants.
 */
package miteren;

import unnamed.c_1089;

public class SpriteTable {

	public static final c_1089[] SPRITES = GlUtils.spriteTypes();
	public static final int indexA = ModelHelper.partIndex(c_1089.f_7438);
	public static final int indexB = ModelHelper.partIndex(c_1089.f_8401);
	public static final int indexC = ModelHelper.partIndex(c_1089.f_2685);
	public static final int indexD = ModelHelper.partIndex(c_1089.f_9022);
	/**
	 * Shift binds weaker than +, so this is 1 + ((n + 1) << 2) * 3; n = 10 gives 1 + 44 * 3 = 133.
	 */
	public static final int quadBufferSize = (1 + (SPRITES.length + 1 << 2) * 3);
	/**
	 * For n = 10 sprites: 1 + 10 * 9 = 91.
	 */
	public static final int lineBufferSize = (1 + SPRITES.length * 3 * 3);

	static final boolean $assertionsOff = !SpriteTable.class
			.desiredAssertionStatus();
}
