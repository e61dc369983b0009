package miteren;

/**
 * The core's shared helpers: logging, setup, class bytes and transforms, the mod runtime and the
 * collections; grouped by the part that uses them.
 */
public final class AsmUtil {
	private AsmUtil() {
	}

	// ------------------------------------------------
	// ----     Logging and errors
	// ------------------------------------------------

	/**
	 * Logs at INFO. A Throwable as the last argument is logged as the error and not formatted.
	 */
	public static void logInfo(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.INFO, channel, format, args);
	}

	public static void logWarning(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.WARN, channel, format, args);
	}

	public static void logError(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.ERROR, channel, format, args);
	}

	public static void debug(Marker3 channel, String format, Object... args) {
		logAt(LogLevel.DEBUG, channel, format, args);
	}

	private static void logAt(LogLevel level, Marker3 channel, String format, Object[] args) {
		LogSink sink = Log.logHandler;
		if (!sink.isEnabled(level)) return;
		Throwable error = null;
		if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
			error = (Throwable) args[args.length - 1];
			args = java.util.Arrays.copyOf(args, args.length - 1);
		}
		sink.log(System.currentTimeMillis(), level, channel, args.length == 0 ? format : String.format(format, args), null, error);
	}

	/**
	 * True when the first level is less severe than the second.
	 */
	public static boolean isAtMost(LogLevel level, LogLevel limit) {
		return level.ordinal() > limit.ordinal();
	}

	/**
	 * Logs the message as an error and returns the exception that stops the caller.
	 */
	public static RuntimeException fatalError(String message) {
		logError(Log.general, message);
		return new IllegalStateException(message);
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
