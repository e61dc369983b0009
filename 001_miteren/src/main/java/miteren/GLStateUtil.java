package miteren;

/**
 * Helpers beside AsmUtil, grouped by the part that uses them.
 */
public final class GLStateUtil {
	private GLStateUtil() {
	}

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	private static boolean sealed;

	/**
	 * Replaces the log sink, until seal is called.
	 */
	public static void installLogSink(LogSink sink) {
		if (sealed) throw new IllegalStateException("log sink already sealed");
		Log.logHandler = sink;
	}

	public static void seal() {
		sealed = true;
	}

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * Enables the cap in the set; true when it was disabled.
	 */
	public static boolean enable(CapabilitySet caps, int cap) {
		if (caps.bits.get(cap)) return false;
		caps.bits.set(cap);
		return true;
	}

	/**
	 * Disables the cap in the set; true when it was enabled.
	 */
	public static boolean disable(CapabilitySet caps, int cap) {
		if (!caps.bits.get(cap)) return false;
		caps.bits.clear(cap);
		return true;
	}

	public static boolean isEnabled(CapabilitySet caps, int cap) {
		return caps.bits.get(cap);
	}

	public static Object getEntry(java.util.Map table, int key) {
		return table.get(key);
	}

	/**
	 * Returns the previous entry.
	 */
	public static Object putEntry(java.util.Map table, int key, Object value) {
		return table.put(key, value);
	}

	public static Object removeEntry(java.util.Map table, int key) {
		return table.remove(key);
	}

	public static boolean hasEntry(java.util.Map table, int key) {
		return table.containsKey(key);
	}

	/**
	 * Clamps to [0, 1], as GL does for depth values.
	 */
	public static double clamp(double value) {
		return value < 0.0 ? 0.0 : value > 1.0 ? 1.0 : value;
	}
}
