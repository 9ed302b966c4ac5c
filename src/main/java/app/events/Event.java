package app.events;

/** Something that happened, handed to a consumer. */
public interface Event {
}
