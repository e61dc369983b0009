// Stand-in for Forge's event (Forge is a host program, not available): each event class keeps the
// listeners of every bus in its own list.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
	private static final ListenerList LISTENER_LIST = new ListenerList();

	public ListenerList getListenerList() {
		return LISTENER_LIST;
	}
}
