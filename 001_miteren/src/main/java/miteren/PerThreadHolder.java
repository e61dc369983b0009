package miteren;

// Thread-local that gives each thread its own ModelHelper.
final class PerThreadHolder extends ThreadLocal {

    public PerThreadHolder() {
    }

    // Create a new ModelHelper for each thread on first access
    @Override
    public final Object initialValue() {
        // Called once per thread on its first get(), so each thread sees its own ModelHelper.
        return new ModelHelper();
    }
}
