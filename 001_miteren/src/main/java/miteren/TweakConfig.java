/*
 * Groups the configuration sections, each bound by the ConfigKey annotation to a key name.
 */
package miteren;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TweakConfig
{
    @ConfigKey(name = "worldrenderer updates")
    public final Map<String, SyncMode> worldRendererUpdates;
    @ConfigKey(name = "transparent tweaks")
    public final TransparencyOptions transparentTweaks;
    @ConfigKey(name = "extra tweaks")
    public final CullingOptions extraTweaks;
    @ConfigKey(name = "disabledQuirks")
    public List<String> disabledQuirks;
    @ConfigKey(name = "general")
    public final GeneralOptions config;
    @ConfigKey(name = "patcher")
    public final PatcherOptions patcher;
    
    public TweakConfig() {
        super();
        this.config = new GeneralOptions();
        this.patcher = new PatcherOptions();
        this.extraTweaks = new CullingOptions();
        this.transparentTweaks = new TransparencyOptions();
        // disabledQuirks is not set here and stays null until assigned; every other section starts
        // as a default instance or an empty map.
        this.worldRendererUpdates = new HashMap<String, SyncMode>();
    }
}
