/*
 * Captures, once at class initialization, the Forge event bus id read from the busID field of
 * MinecraftForge.EVENT_BUS and the static listener lists of the three biome color events, so
 * callers can reach them directly.
 */
package miteren;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.terraingen.BiomeEvent;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.common.eventhandler.ListenerList;

import unnamed.c_135;

public final class BiomeColorHooks {
    public static final int eventBusId;
    public static final ListenerList waterListeners;
    public static final ListenerList grassListeners;
    public static final ListenerList foliageListeners;

    static {
        eventBusId = GLStateUtil.getIntField(EventBus.class, "busID", MinecraftForge.EVENT_BUS);
        // creating one event of each type sets up its listener list
        new BiomeEvent.GetWaterColor(c_135.f_11211, 0);
        new BiomeEvent.GetGrassColor(c_135.f_11211, 0);
        new BiomeEvent.GetFoliageColor(c_135.f_11211, 0);
        // These reads must stay after the three constructions above, or the lists would be read
        // before they are set up.
        waterListeners = (ListenerList) AsmUtil.getStaticField(BiomeEvent.GetWaterColor.class, "LISTENER_LIST");
        grassListeners = (ListenerList) AsmUtil.getStaticField(BiomeEvent.GetGrassColor.class, "LISTENER_LIST");
        foliageListeners = (ListenerList) AsmUtil.getStaticField(BiomeEvent.GetFoliageColor.class, "LISTENER_LIST");
    }
}
