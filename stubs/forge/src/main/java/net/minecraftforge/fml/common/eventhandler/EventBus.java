// Stand-in for Forge's event bus (Forge is a host program, not available): register adds an
// object's @SubscribeEvent methods; post calls those whose parameter takes the event, by priority,
// skipping canceled events for handlers that don't receive them, and tells whether it was canceled.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class EventBus {
	private final List<Object[]> handlers = new ArrayList<>();

	public synchronized void register(Object target) {
		for (Method method : target.getClass().getMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe != null && method.getParameterTypes().length == 1) handlers.add(new Object[] { target, method, subscribe });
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
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return event.isCanceled();
	}
}
