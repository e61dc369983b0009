// Stand-in for Forge's event base (Forge is a host program, not available): an event a handler can
// cancel, which stops its delivery to handlers that don't ask for canceled events; each event class
// keeps the listeners of every bus in its own list.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	private static final ListenerList LISTENER_LIST = new ListenerList();

	private boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean cancel) {
		canceled = cancel;
	}

	public ListenerList getListenerList() {
		return LISTENER_LIST;
	}
}
