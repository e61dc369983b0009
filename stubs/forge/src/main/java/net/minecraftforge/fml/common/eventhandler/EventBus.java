// Stand-in for Forge's event bus (Forge is a host program, not available): register adds an
// object's @SubscribeEvent methods (and lists them, by the bus's id, in the listener list of their
// event class when it has one); post calls those whose parameter takes the event, by priority,
// skipping canceled events for handlers that don't receive them, and tells whether it was canceled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
	private static int maxID;

	private final int busID;
	private final List<Object[]> handlers = new ArrayList<>();

	public EventBus() {
		synchronized (EventBus.class) {
			busID = maxID++;
		}
	}

	public synchronized void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe == null || method.getParameterTypes().length != 1) continue;
			handlers.add(new Object[] { target, method, subscribe });
			try {
				Field list = method.getParameterTypes()[0].getDeclaredField("LISTENER_LIST");
				list.setAccessible(true);
				((ListenerList) list.get(null)).register(busID, event -> call(target, method, event));
			} catch (NoSuchFieldException e) {
				// an event class without a list of its own
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		handlers.sort(Comparator.comparing(h -> ((SubscribeEvent) h[2]).priority()));
	}

	public boolean post(Event event) {
		List<Object[]> all;
		synchronized (this) {
			all = new ArrayList<>(handlers);
		}
		for (Object[] handler : all) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event) || event.isCanceled() && !((SubscribeEvent) handler[2]).receiveCanceled()) continue;
			call(handler[0], method, event);
		}
		return event.isCanceled();
	}

	private static void call(Object target, Method method, Event event) {
		try {
			method.invoke(target, event);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
