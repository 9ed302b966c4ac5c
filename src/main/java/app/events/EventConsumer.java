package app.events;

/** Takes events. */
public interface EventConsumer {
    void consume(Event event);
}
