package app.tasks;

/** A pending push API result that completion listeners are told about. */
public abstract class Task {
}
