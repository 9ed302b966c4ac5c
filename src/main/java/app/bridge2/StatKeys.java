package app.bridge2;

import events.PerfEvent;

/** The key perf events of one code merge under. */
public final class StatKeys {
    public static String keyOf(PerfEvent event) {
        return event.code + "#" + event.subCode + "#" + event.eventName;
    }
}
