package app.event;

/** An event sent to the registered listeners. */
public class Event {
    public final String name;

    public Event(String name) {
        this.name = name;
    }
}
