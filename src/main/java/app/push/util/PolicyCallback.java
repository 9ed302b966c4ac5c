package app.push.util;

import app.bridge.AuthListener;
import app.bridge.ErrorParser;
import app.bridge.ResultCallback;
import app.bridge.ShareCore;
import app.bridge.ShareData;

import com.mob.commons.dialog.PolicyThrowable;

/**
 * Goes on with an action once the privacy check answers: with TRUE the platform's listener gets
 * onComplete(action, the data), otherwise onError(action, PolicyThrowable).
 */
public final class PolicyCallback implements ResultCallback {
    public final int action;
    public final ShareCore core;
    public final ShareData data;

    public PolicyCallback(int action, ShareCore core, ShareData data) {
        this.action = action;
        this.core = core;
        this.data = data;
    }

    @Override
    public void onCallback(Object allowed) {
        AuthListener listener = ((ErrorParser) core.config.errorParser).listener;
        if (listener == null) {
            return;
        }
        if (Boolean.TRUE.equals(allowed)) {
            listener.onComplete(core, action, data.values);
        } else {
            listener.onError(core, action, new PolicyThrowable());
        }
    }
}
