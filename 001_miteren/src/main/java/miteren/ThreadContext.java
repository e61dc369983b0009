/*
 * Holds one process-wide ThreadLocal, current, that keeps a separate value per thread, plus the
 * class's assertion-status flag.
 */
package miteren;

public class ThreadContext {
    static final boolean assertionsOff = !ThreadContext.class.desiredAssertionStatus();
    public static final ThreadLocal current = new ThreadLocal();
}
