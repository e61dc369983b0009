/*
 * Holds the settings and bookkeeping for one slot obtained from GlUtils.allocateSlot. These are a
 * size checked by AsmUtil.checkSize, two flags, index bounds and position, a sorted map and a
 * hash-map cache.
 */
package miteren;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

final class ResourceDescriptor
{
    private String marker = "DR";
    public ResourceDescriptor(int size, boolean weak, int slot, boolean ordered)
    {
        this.cache = new HashMap<>();
        
        AsmUtil.checkSize(size);
        // GlUtils.flush runs before and after allocateSlot, which is handed this object before its
        // two flags are assigned.
        GlUtils.flush();
        this.maxSize = size;
        
        this.slot = GlUtils.allocateSlot(this, slot);
        GlUtils.flush();
        
        this.ordered = weak;
        this.weak = ordered;
    }
    public final int maxSize;
    public final boolean ordered;
    public final boolean weak;
    public final int slot;
    
    public int minIndex;
    public int maxIndex;
    public final NavigableMap sorted = new TreeMap<>();
    
    public final Map cache;
    
    public int index;
    
    /**
     * Passes true as the final constructor argument.
     */
    public ResourceDescriptor(int size, boolean weak, int slot) { this(size, weak, slot, true); }
}
