package app.bridge;

/** A boolean answer that a thread waits for on lock. */
public final class WaitableResult {
    public final Object lock = new Object();
    public boolean value;
}
