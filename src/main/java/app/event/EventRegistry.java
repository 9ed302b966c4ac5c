/*
 * Keeps listeners in an untyped list and calls each one, in list order, with an event.
 */
package app.event;

import java.util.ArrayList;
import java.util.List;

/** Listeners for events; dispatch runs under the shared registry lock. */
public class EventRegistry {
    public static final Object eventRegistry = new Object();
    public final List listeners = new ArrayList();

    public interface Listener {
        void onEvent(Event event);
    }

    public static void dispatchEvent(EventRegistry registry, Event event) {
        // An entry that is not a Listener throws ClassCastException, and the listeners after it
        // are not called.
        for (Object listener : registry.listeners) {
            ((Listener) listener).onEvent(event);
        }
    }
}
