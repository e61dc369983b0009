// Stand-in for FML's FMLServerAboutToStartEvent (Forge is a host program, not available): a lifecycle event FML posts
// on each mod container's bus.
package net.minecraftforge.fml.common.event;

public class FMLServerAboutToStartEvent {
}
