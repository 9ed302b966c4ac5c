// Stand-in for a Flutter camera plugin internal under a renamed package (no registry serves Flutter plugins).
package cameraplugin;

public interface ErrorCallback {
    void onError(String exception);
}
