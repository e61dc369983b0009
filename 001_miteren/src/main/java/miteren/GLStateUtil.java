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
}
