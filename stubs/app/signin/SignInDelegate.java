// Stand-in for the google_sign_in plugin's delegate (a Flutter plugin engine no registry serves):
// the foreground activity and the one operation waiting for its result.
package app.signin;

import android.app.Activity;

public class SignInDelegate {
    public Activity activity;
    public PendingOperation pendingOperation;

    public SignInDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setPendingOperation(String method, Object userDataResult, Object voidResult, Object boolResult, TokenCallback tokenResult, String data) {
        pendingOperation = new PendingOperation(method, tokenResult, data);
    }

    /** The call waiting for an activity result, and the account it is for. */
    public static final class PendingOperation {
        public final String method;
        public final TokenCallback callback;
        public final String data;

        PendingOperation(String method, TokenCallback callback, String data) {
            this.method = method;
            this.callback = callback;
            this.data = data;
        }
    }
}
