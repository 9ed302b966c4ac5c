/*
 * Keeps one process-wide connector, built on the application context when there is one. It records
 * every outgoing item (register requests, notification actions, retry markers) in one list until
 * drainSent hands them over and empties it. sendRegister marks type 1 as pending, and retryPending
 * adds a "retry:<type>" marker and clears the pending type. Every method that touches the list is
 * synchronized on the connector, so adds and drains do not interleave.
 */
package app.bridge2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.push.util.ActionType;
import app.push.util.NotificationAction;
import app.push.util.RegisterRequest;

/**
 * The client's link to the push service: what it sends (taken by the service with
 * {@link #drainSent()}), the registration state and the request type waiting to be retried.
 */
public final class ServiceConnector {
    public static ServiceConnector instance;
    public final Context context;
    public final List sent = new ArrayList();
    public int state = -1;
    /**
     * -1 means no request type waits to be retried; getPendingType gives a caller the value to
     * pass to retryPending.
     */
    public int pendingType = -1;
    public boolean pullEnabled = true;

    public ServiceConnector(Context context) {
        this.context = context;
    }

    public static synchronized ServiceConnector getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceConnector(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public int getPendingType() {
        return this.pendingType;
    }

    /** Sends again the request of a pending type; -1 means none is pending. */
    public synchronized void retryPending(int type) {
        if (type != -1) {
            this.sent.add("retry:" + type);
            this.pendingType = -1;
        }
    }

    public synchronized void sendRegister(RegisterRequest request, boolean envChanged) {
        this.sent.add(request);
        // Register requests are the only type marked pending here, so a later retryPending(1)
        // records "retry:1".
        this.pendingType = 1;
    }

    public synchronized void updateState(int state, int reason) {
        this.state = state;
    }

    public void sendAction(NotificationAction action, ActionType type, boolean encrypt, Object target) {
        // Fills in the full form with an ack required, delivery to the service, this app's package
        // and the action's own app id, cached and checked.
        sendActionFull(action, type, encrypt, true, target, true, this.context.getPackageName(), action.appId, true, true);
    }

    public synchronized void sendActionFull(NotificationAction action, ActionType type, boolean encrypt, boolean requireAck, Object target,
                                            boolean toService, String packageName, String appId, boolean cache, boolean check) {
        this.sent.add(action);
    }

    public void refreshToken(Context context) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong("last_token_refresh", System.currentTimeMillis()).apply();
    }

    public boolean isPullEnabled() {
        return this.pullEnabled;
    }

    public synchronized List drainSent() {
        List items = new ArrayList(this.sent);
        this.sent.clear();
        return items;
    }
}
