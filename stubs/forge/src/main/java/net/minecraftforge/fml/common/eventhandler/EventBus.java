// Stand-in for Forge's event bus (Forge is a host program, not available): each bus has an id; a
// listener is registered for one event class and gets the events of that class posted to this bus.
package net.minecraftforge.fml.common.eventhandler;

public class EventBus {
	private static int maxID;

	private final int busID;

	public EventBus() {
		synchronized (EventBus.class) {
			busID = maxID++;
		}
	}

	public void register(Class<? extends Event> eventClass, IEventListener listener) {
		try {
			java.lang.reflect.Field field = eventClass.getDeclaredField("LISTENER_LIST");
			field.setAccessible(true);
			((ListenerList) field.get(null)).register(busID, listener);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(eventClass + " has no listener list", e);
		}
	}

	/**
	 * Hands the event to its listeners on this bus, in order; false: no event here is canceled.
	 */
	public boolean post(Event event) {
		for (IEventListener listener : event.getListenerList().getListeners(busID))
			listener.invoke(event);
		return false;
	}
}
