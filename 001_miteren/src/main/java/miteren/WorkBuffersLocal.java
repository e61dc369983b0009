package miteren;

/**
 * Gives each thread its own {@link WorkBuffers} instance
 */
final class WorkBuffersLocal extends ThreadLocal
{

    /**
     * Creates the per-thread buffers on first access
     */
    @Override
    public final Object initialValue() {
        // Called once per thread on its first get, so each thread gets separate buffers.
        return new WorkBuffers();
    }

    public WorkBuffersLocal() {
    }
}
