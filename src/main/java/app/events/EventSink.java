package app.events;

/** Where events are sent. */
public interface EventSink {
    void send(EventMessage message);
}
