package miteren;

import unnamed.c_2983;

/**
 * Each instance has its own block position and its own light queue of 1024 entries.
 */
final class PopulationScratch
{
    public final c_2983 pos = new c_2983();
    public final LightQueue buffer = new LightQueue(1024);
    
    public PopulationScratch() {
        this((byte) 0);
    }

    private PopulationScratch(final byte b) {
    }
}
