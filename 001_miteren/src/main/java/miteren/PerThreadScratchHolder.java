package miteren;

final class PerThreadScratchHolder extends ThreadLocal {
	
	public PerThreadScratchHolder() {
	}

	/**
	 * Each thread gets its own PopulationScratch on its first get().
	 */
	@Override
	public final Object initialValue() {
		return new PopulationScratch();
	}
}
