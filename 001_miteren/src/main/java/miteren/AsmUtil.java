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

	/**
	 * Live shader programs, until closed.
	 */
	static final java.util.Set programs = java.util.Collections.synchronizedSet(new java.util.HashSet());

	public static void trackProgram(ShaderProgram program) {
		programs.add(program);
	}

	public static void untrackProgram(ShaderProgram program) {
		programs.remove(program);
	}

	/**
	 * True when the id was not in the set.
	 */
	public static boolean intSetAdd(java.util.Set set, int id) {
		return set.add(id);
	}

	/**
	 * True when the id was in the set.
	 */
	public static boolean intSetRemove(java.util.Set set, int id) {
		return set.remove(id);
	}

	/**
	 * The declared method, made accessible.
	 */
	public static java.lang.reflect.Method findMethod(Class owner, String name, Class[] parameters) {
		try {
			java.lang.reflect.Method method = owner.getDeclaredMethod(name, parameters);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Invokes a static method.
	 */
	public static Object invoke(java.lang.reflect.Method method, Object[] args) {
		try {
			return method.invoke(null, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) throw (RuntimeException) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Rounds up to a multiple of the power of two.
	 */
	public static int roundUp(int value, int multiple) {
		return value + multiple - 1 & -multiple;
	}
}
