package app.push.task;

import android.content.Context;

import java.util.HashMap;

/**
 * The client core: whether the service speaks the new SDK version, and the requests waiting for
 * an answer by request id.
 */
public final class ShareCore {
    public static final ShareCore instance = new ShareCore();
    public boolean useNewSdkVersion;
    public Context context;
    public final HashMap requests = new HashMap();

    public static ShareCore getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized void putRequest(String id, PendingRequest request) {
        this.requests.put(id, request);
    }

    public synchronized PendingRequest takeRequest(String id) {
        return (PendingRequest) this.requests.remove(id);
    }
}
