/*
 * A ThreadLocal whose first get on each thread creates a new ScratchHolder2, giving that thread
 * its own instance.
 */
package miteren;

final class PerThreadScratchHolder extends ThreadLocal {
	
	public PerThreadScratchHolder() {
	}

	@Override
	public final Object initialValue() {
		return new ScratchHolder2();
	}
}
