package app.bridge;

/** The media source whose UTC timing is resolved, and what to do once the clock is ready. */
public interface UtcTimingCallback {
    Object getSource();

    void onInitialized();
}
