/*
 * Holds one shared WorkBuffersLocal, a ThreadLocal that gives each thread its own value.
 */
package miteren;

public final class ThreadLocalHolder {
	public static final ThreadLocal INSTANCE = new WorkBuffersLocal();
}
