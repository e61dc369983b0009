/*
 * Holds a single shared PerThreadScratchHolder instance through which each thread reaches its own
 * value.
 */
package miteren;

final class ThreadLocals {
    public static final ThreadLocal perThread = new PerThreadScratchHolder();
}
