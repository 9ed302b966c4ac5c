package app.mediacommon;

/** Holds a state that can be read at any time; the last one set is the current one. */
public final class StateSource {
    private volatile Object state;

    public StateSource(Object initial) {
        this.state = initial;
    }

    public Object current() {
        return state;
    }

    public void set(Object state) {
        this.state = state;
    }
}
