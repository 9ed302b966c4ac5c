package app.bridge;

/** A step of a share action: it fails with an error code, or it is done and the action goes on. */
public interface ShareStepCallback {
    void reportError();

    void onGppVersionSent();
}
