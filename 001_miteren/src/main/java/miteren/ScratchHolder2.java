/*
 * Bundles a c_2983 and a LightQueue of size 1024 per instance; the public constructor only
 * forwards to a private one.
 */
package miteren;

import unnamed.c_2983;

final class ScratchHolder2
{
    public final c_2983 cache = new c_2983();
    public final LightQueue buffer = new LightQueue(1024);
    
    public ScratchHolder2() {
        this((byte) 0);
    }

    private ScratchHolder2(final byte b) {
    }
}
