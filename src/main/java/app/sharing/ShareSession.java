package app.sharing;

import app.bridge.AuthListener;
import app.bridge.ErrorParser;
import app.bridge.ShareCore;
import app.bridge.ShareData;

import hooks.OnShareCallback;

import java.util.ArrayList;

/**
 * One share request: its parameters, the hook told before dispatch, and the shares deferred while
 * the session is blocked. A dispatched share is reported to the platform's listener as action 9.
 */
public final class ShareSession {
    public boolean blocked;
    public boolean prepared;
    public OnShareCallback listener;
    public Object host;
    public final ShareData params;
    public final ArrayList<Object> deferred = new ArrayList<>();

    public ShareSession(ShareData params) {
        this.params = params;
    }

    public void prepare() {
        prepared = true;
    }

    /** A copy of the parameters, or null when there is nothing to share. */
    public ShareData buildContent(ShareCore target) {
        if (params == null) {
            return null;
        }
        ShareData content = new ShareData(0);
        content.values.putAll(params.values);
        return content;
    }

    public void dispatch(Object host, ShareCore target, ShareData content) {
        AuthListener listener = (AuthListener) ((ErrorParser) target.config.errorParser).listener;
        if (listener != null) {
            listener.onComplete(target, 9, content.values);
        }
    }

    public void defer(ShareCore target, Object job) {
        deferred.add(job);
    }
}
