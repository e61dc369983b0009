package miteren;

// Holds a shared per-thread value.
class ThreadHolder {
    /**
     * Evaluated once when ThreadHolder is initialized.
     */
    static final boolean assertionsOff = !ThreadHolder.class.desiredAssertionStatus();
    
    // Thread-local holder for per-thread context data
    public static final ThreadLocal threadContext = ThreadLocal.withInitial(LightContext::new);
}
