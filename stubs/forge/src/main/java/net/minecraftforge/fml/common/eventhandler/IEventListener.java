// Stand-in for Forge's event listener (Forge is a host program, not available).
package net.minecraftforge.fml.common.eventhandler;

public interface IEventListener {
	void invoke(Event event);
}
