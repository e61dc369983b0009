// Stand-in for the game's math helper (the game is a host program, not available): only what the
// core calls.
package unnamed;

public class c_885 {
	/** A fixed pseudo-random number for a block position. */
	public static long m_3249(int x, int y, int z) {
		long hash = x * 0x9E3779B97F4A7C15L ^ y * 0xC2B2AE3D27D4EB4FL ^ z * 0x165667B19E3779F9L;
		hash ^= hash >>> 29;
		return hash * 0xBF58476D1CE4E5B9L;
	}

	public static long m_6487(c_2126 pos) {
		return m_3249(pos.m_9215(), pos.m_3251(), pos.m_146());
	}

	public static double m_4423(double y, double x) {
		return Math.atan2(y, x);
	}

	public static double m_4431(double value) {
		return Math.atan(value);
	}

	/** A new random id. */
	public static java.util.UUID m_4432() {
		return java.util.UUID.randomUUID();
	}
}
