// Stand-in for Forge's MinecraftForge (Forge is a host program, not available): the bus the game's
// events are posted on.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {
	public static final EventBus EVENT_BUS = new EventBus();
}
