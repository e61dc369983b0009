package miteren;

/**
 * Per-thread scratch for full chunk relights.
 */
final class RelightScratchHolder {
	static final boolean assertionsOff = !RelightScratchHolder.class.desiredAssertionStatus();
	public static final ThreadLocal scratch = ThreadLocal.withInitial(RelightScratch::new);
}
