/*
 * Three callbacks: proceed, stop, or error carrying its Throwable.
 */
package app.bridge;

public interface TaskListener {
    void onProceed();

    void onError(Throwable t);

    void onStop();
}
