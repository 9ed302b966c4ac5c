/*
 * One-method callback; the callers shown here pass Boolean results.
 */
package app.bridge;

public interface ResultCallback {
    void onCallback(Object obj);
}
