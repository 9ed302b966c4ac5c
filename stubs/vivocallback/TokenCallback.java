// Stand-in for the vivo push SDK's token callback (closed SDK, no registry serves it).
package vivocallback;

public interface TokenCallback {
    void onSuccess(Object result);

    void onFail(Object result);
}
