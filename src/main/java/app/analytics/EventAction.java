package app.analytics;

import app.parcel.ListenerEvent;

/** An analytics event for the listeners; one thing with {@link ListenerEvent}. */
public final class EventAction extends ListenerEvent {
    public EventAction(int callbackId) {
        super(callbackId);
    }
}
