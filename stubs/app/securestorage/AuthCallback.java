// Stand-in for a flutter_secure_storage plugin internal under a renamed package (no registry serves Flutter plugins).
package app.securestorage;

/** The outcome of unlocking the storage. */
public interface AuthCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
