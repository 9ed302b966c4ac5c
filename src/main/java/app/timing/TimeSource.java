package app.timing;

/** The clock an event is scheduled by (taken by DispatchTask's kind 6 constructor, which keeps no time). */
public interface TimeSource {
}
