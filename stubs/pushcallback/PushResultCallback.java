// Stand-in for the OPPO push SDK's result callback (closed SDK, no registry serves it): the error
// answer every command can get.
package pushcallback;

public interface PushResultCallback {
    void onError(int errorCode, String message, String packageName, String sdkVersion);
}
