package app.events;

/** An event sent to a sink: its payload (may be null), the request it answers and its type. */
public final class EventMessage implements Event {
    public final Object payload;
    public final String requestType;
    public final String eventType;

    public EventMessage(Object payload, String requestType, String eventType) {
        this.payload = payload;
        this.requestType = requestType;
        this.eventType = eventType;
    }
}
