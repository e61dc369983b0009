// Stand-in for the game's GL state manager (GlStateManager): the cached GL state that the game
// checks before each GL call. Only the caches the core mirrors into are here.
package unnamed;

/**
 * Holds only the caches and their starting values, without the game's methods, so writing a field
 * makes no GL call.
 */
public class c_2729 {
	public static final c_2729.FogState f_2242 = new c_2729.FogState();
	public static final c_2729.ClearState f_4058 = new c_2729.ClearState();
	public static final c_1674 f_11364 = new c_1674();
	public static final c_2729.CullState f_9243 = new c_2729.CullState();
	public static int f_7563 = 7425;
	public static final c_2729.TextureState[] f_4077 = new c_2729.TextureState[8];
	public static final c_2007 f_4879 = new c_2007();
	public static final c_2962 f_1544 = new c_2962();
	public static final c_2729.TexGenState f_5435 = new c_2729.TexGenState();
	public static final c_1893 f_2988 = new c_1893();
	public static final c_418 f_5246 = new c_418();
	public static final c_2729.DepthState f_4399 = new c_2729.DepthState();
	public static final c_2729.ColorLogicState f_10543 = new c_2729.ColorLogicState();
	public static final c_62 f_11466 = new c_62();
	public static final c_2729.BooleanState f_9989 = new c_2729.BooleanState();
	public static final c_2729.BooleanState f_5726 = new c_2729.BooleanState();
	public static final c_2729.BooleanState f_6883 = new c_2729.BooleanState();
	public static final c_2729.BooleanState[] f_5786 = new c_2729.BooleanState[8];
	public static int f_3989;

	static {
		for (int i = 0; i < 8; i++) {
			f_4077[i] = new c_2729.TextureState();
			f_5786[i] = new c_2729.BooleanState();
		}
	}

	/**
	 * Holds only the flag. The game's version also keeps its capability and turns it on or off in
	 * GL when its state changes.
	 */
	public static class BooleanState {
		public boolean f_6573;
	}

	public static class FogState {
		public final c_2729.BooleanState f_3778 = new c_2729.BooleanState();
		public int f_10603 = 2048;
		public float f_3124 = 1.0F;
		public float f_4788;
		public float f_8473 = 1.0F;
	}

	public static class ClearState {
		public double f_9208 = 1.0;
		public final c_1893 f_11517 = new c_1893(0.0F, 0.0F, 0.0F, 0.0F);
	}

	public static class CullState {
		public final c_2729.BooleanState f_10630 = new c_2729.BooleanState();
		public int f_7975 = 1029;
	}

	public static class TextureState {
		public final c_2729.BooleanState f_153 = new c_2729.BooleanState();
		public int f_10194;
	}

	public static class TexGenCoord {
		public final c_2729.BooleanState f_8103 = new c_2729.BooleanState();
		public int f_8993 = -1;
	}

	public static class TexGenState {
		public final c_2729.TexGenCoord f_11538 = new c_2729.TexGenCoord();
		public final c_2729.TexGenCoord f_11697 = new c_2729.TexGenCoord();
		public final c_2729.TexGenCoord f_2629 = new c_2729.TexGenCoord();
		public final c_2729.TexGenCoord f_332 = new c_2729.TexGenCoord();
	}

	public static class DepthState {
		public final c_2729.BooleanState f_3038 = new c_2729.BooleanState();
		public boolean f_1684 = true;
		public int f_7816 = 513;
	}

	public static class ColorLogicState {
		public final c_2729.BooleanState f_4373 = new c_2729.BooleanState();
		public int f_1605 = 5379;
	}
}
