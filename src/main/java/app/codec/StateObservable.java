package app.codec;

import app.encoder.ObserverRegistry;

/** An observable state: its current value and the observers it is posted to. */
public class StateObservable extends ObserverRegistry {
    public Object state;

    public StateObservable(Object state) {
        this.state = state;
    }
}
