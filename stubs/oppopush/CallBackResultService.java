// Stand-in for the OPPO push SDK's register callback (closed SDK, no registry serves it); it is
// the result callback the SDK keeps, with the answers of each command.
package oppopush;

import pushcallback.PushResultCallback;

public interface CallBackResultService extends PushResultCallback {
    void onRegister(int errorCode, String registerID, String packageName, String sdkVersion);

    void onUnRegister(int errorCode, String packageName, String sdkVersion);

    void onGetPushStatus(int errorCode, int status);

    void onGetNotificationStatus(int errorCode, int status);

    void onSetPushTime(int errorCode, String result);
}
