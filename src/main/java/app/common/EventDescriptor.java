package app.common;

/** An event to send: the name of the transport backend that sends it and its payload. */
public final class EventDescriptor {
    public final String backendName;
    public final Object payload;

    public EventDescriptor(String backendName, Object payload) {
        this.backendName = backendName;
        this.payload = payload;
    }
}
