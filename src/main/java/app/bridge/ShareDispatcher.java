package app.bridge;

import com.mob.commons.dialog.PolicyThrowable;

/** Runs a platform's actions and tells its listener how they ended. */
public final class ShareDispatcher {
    public final Object platform;
    public Object listener;

    public ShareDispatcher(ShareCore platform, AuthListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    /** An action refused by the privacy check ends with a PolicyThrowable. */
    public static void deliver(ShareDispatcher dispatcher, AuthListener listener, int action) {
        if (listener != null) {
            listener.onError((ShareCore) dispatcher.platform, action, new PolicyThrowable());
        }
    }

    public void execute(int action, Object payload) {
        dispatch(action, (ShareCore) platform, (ShareData) payload);
    }

    public void dispatch(int action, ShareCore target, ShareData arguments) {
        AuthListener authListener = (AuthListener) listener;
        if (authListener != null) {
            authListener.onComplete(target, action, arguments == null ? null : arguments.values);
        }
    }
}
