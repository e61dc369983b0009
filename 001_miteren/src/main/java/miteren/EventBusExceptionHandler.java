package miteren;

import com.google.common.eventbus.SubscriberExceptionContext;
import com.google.common.eventbus.SubscriberExceptionHandler;

// Subscriber exception handler for Guava EventBus.
// Logs any exceptions that occur during event dispatch to subscribers.
final class EventBusExceptionHandler implements SubscriberExceptionHandler {

    public EventBusExceptionHandler() {
    }

    /**
     * The throwable is logged and not rethrown, so Guava's EventBus keeps delivering to the other
     * subscribers.
     */
    public final void handleException(Throwable throwable, SubscriberExceptionContext exceptionContext) {
        // Log the throwable
        AsmUtil.logError(Log.general, "EventBus dispatch failure", throwable);
    }
}
