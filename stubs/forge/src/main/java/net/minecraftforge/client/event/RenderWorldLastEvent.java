// Stand-in for Forge's RenderWorldLastEvent (Forge is a host program, not available): posted after
// the world is drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
}
