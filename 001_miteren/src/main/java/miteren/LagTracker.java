package miteren;

/**
 * The server loop's lag report: at most one line per reportInterval (ns; negative: no report).
 */
final class LagTracker {
	static final boolean assertionsOff = !LagTracker.class.desiredAssertionStatus();
	static long reportInterval = StateUtil.getTickNanos();
	static long lastReport;
	static long lagNanos;
	static int skippedTicks;
}
