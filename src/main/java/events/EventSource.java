package events;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

/** Events waiting for a listener; dispatch sends them to the sink once one is attached. */
public final class EventSource {
    public EventChannel.EventSink eventSink;
    public final ArrayList<Object> pending = new ArrayList<>();

    public synchronized void dispatch() {
        if (eventSink == null) {
            return;
        }
        for (Object event : pending) {
            eventSink.success(event);
        }
        pending.clear();
    }
}
