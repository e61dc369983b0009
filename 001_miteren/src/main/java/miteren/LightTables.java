/*
 * Working state for light values: two c_2925 objects, a float buffer one shorter than
 * LightConfig.levelCount, an index and two flag bytes. Three shared 96-float tables are each
 * passed to GlUtils.tableAddress with ids 0, 1 and 2, and the long it returns is kept beside each
 * table.
 */
package miteren;

import unnamed.c_2925;

final class LightTables {
    static final boolean assertionsOff = !LightTables.class
        .desiredAssertionStatus();

    public static final float[] lookupTable = new float[96];
    public static final long lookupTableBits = GlUtils.tableAddress(0, lookupTable);
    public static final float[] lookupTableB = new float[96];
    public static final long lookupTableBitsB = GlUtils.tableAddress(1, lookupTableB);
    public static final float[] lookupTableC = new float[96];
    public static final long lookupTableBitsC = GlUtils.tableAddress(2, lookupTableC);

    public final c_2925 blockLight;
    public final c_2925 skyLight;
    public final float[] lightBuffer = new float[LightConfig.levelCount - 1];
    public int index;
    public byte flags;
    public byte edgeFlags;

    public LightTables() {
        this.blockLight = new c_2925();
        this.skyLight = new c_2925();
    }
}
