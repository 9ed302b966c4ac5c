package app.bridge;

/**
 * Lifecycle hooks; onError receives the failure that was raised.
 */
public interface TaskListener {
    void onStart();

    void onError(Throwable t);

    void onStop();
}
