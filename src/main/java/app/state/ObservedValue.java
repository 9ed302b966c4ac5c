package app.state;

/** A state value an observable hands to its observers. */
public interface ObservedValue {
}
