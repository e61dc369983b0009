package miteren;

/**
 * Per-thread scratch for full chunk relights.
 */
final class ThreadLocalHolder2 {
	static final boolean assertionsOff = !ThreadLocalHolder2.class.desiredAssertionStatus();
	public static final ThreadLocal scratch = ThreadLocal.withInitial(BufferPool2::new);
}
