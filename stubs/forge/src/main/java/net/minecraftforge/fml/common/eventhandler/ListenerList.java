// Stand-in for Forge's listener list (Forge is a host program, not available): the listeners of
// one event class, by bus id.
package net.minecraftforge.fml.common.eventhandler;

import java.util.ArrayList;
import java.util.List;

public class ListenerList {
	private final List<List<IEventListener>> byBus = new ArrayList<>();

	public synchronized void register(int busID, IEventListener listener) {
		while (byBus.size() <= busID)
			byBus.add(new ArrayList<>());
		byBus.get(busID).add(listener);
	}

	public synchronized IEventListener[] getListeners(int busID) {
		return busID < byBus.size() ? byBus.get(busID).toArray(new IEventListener[0]) : new IEventListener[0];
	}
}
