package app.push.task;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.widget.e1_2;
import app.push.cache.PushCache;
import app.push.util.LogUtil;

/**
 * The push client: its context, the commands sent to the device push service (taken by the
 * service connection with {@link #drainSent()}), pending requests by id, and the bind state.
 */
public class ClientManager {
    public static ClientManager instance;
    public Context context;
    public String alias;
    public long lastBindTime = -1L;
    public long lastUnbindTime = -1L;
    public boolean remoteMode;
    public final List sent = new ArrayList();
    public final HashMap pendingTasks = new HashMap();
    public int requestCounter;

    public static synchronized ClientManager getInstance() {
        if (instance == null) {
            instance = new PushClientManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            e1_2.instance.a(this.context);
        }
    }

    /** A bind or unbind may be sent again only 2 seconds after the last one. */
    public static boolean isIntervalPassed(long last) {
        return last == -1L || SystemClock.elapsedRealtime() - last > 2000L;
    }

    public boolean isRemoteReady() {
        return this.context != null;
    }

    public synchronized void sendCommand(Command command) {
        this.sent.add(command);
        LogUtil.info("PushClientManager", "send command " + command.getClass().getSimpleName());
    }

    public synchronized List drainSent() {
        List commands = new ArrayList(this.sent);
        this.sent.clear();
        return commands;
    }

    public synchronized String registerTask(Object task) {
        String requestId = String.valueOf(++this.requestCounter);
        this.pendingTasks.put(requestId, task);
        return requestId;
    }

    public synchronized void updateTagResult(String requestId, int code) {
        if (requestId != null) {
            this.pendingTasks.remove(requestId);
        }
    }

    /** An unbind that succeeded drops the client token. */
    public void setBindState(int code, String appId) {
        if (code == 0) {
            cache().store.remove("APP_TOKEN");
        }
    }

    /** A bind that succeeded stores the app id, client token and extra data. */
    public void setBindState(int code, String appId, String token, String extra) {
        if (code == 0) {
            cache().store.putString("APP_APPID", appId);
            cache().store.putString("APP_TOKEN", token);
            cache().store.putString("APP_EXTRA", extra);
        }
    }

    public static PushCache cache() {
        return (PushCache) e1_2.instance.e();
    }
}
