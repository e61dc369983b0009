/*
 * Exposes one static per-thread slot, created as a ContextLocal, shared by all callers.
 */
package miteren;

public class ContextStateHolder {
   public static final ThreadLocal LOCAL = new ContextLocal();
}
