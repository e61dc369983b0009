// Stand-in for Forge's event base (Forge is a host program, not available): an event a handler can
// cancel, which stops its delivery to handlers that don't ask for canceled events.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		canceled = cancel;
	}
}
