package app.bridge;

/** Told how a one-key share ended. */
public interface ShareCallback {
    void onComplete(Object platform, int action, java.util.HashMap result);
}
