package app.listener;

/** Told the current state of what it listens to. */
public interface StateListener {
    void onState(Object state);
}
