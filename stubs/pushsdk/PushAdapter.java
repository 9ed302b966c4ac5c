// Stand-in for the OPPO push SDK's client (closed SDK, no registry serves it). Push is supported
// where the device's push service (com.heytap.mcs or com.coloros.mcs) is installed; commands go to
// that service as intents, each command at most once in 2 seconds. The register id the service
// gave is kept across starts.
package pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.SparseLongArray;

import pushcallback.PushResultCallback;
import pushlog.PushLog;

public class PushAdapter {

    public static final String ACTION_COMMAND = "pushsdk.action.COMMAND";
    private static final String[] SERVICE_PACKAGES = {"com.heytap.mcs", "com.coloros.mcs"};

    public Context context;
    public String registerId;
    public PushResultCallback callback;
    public String appKey;
    public String appSecret;
    private final SparseLongArray lastCalls = new SparseLongArray();

    public void init(Context context) {
        this.context = context.getApplicationContext();
        registerId = prefs().getString("register_id", null);
        lastCalls.clear();
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("pushsdk", Context.MODE_PRIVATE);
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
        prefs().edit().putString("register_id", registerId).apply();
    }

    public String servicePackage(Context context) {
        for (String pkg : SERVICE_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return pkg;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public boolean isSupportPush(Context context) {
        return servicePackage(context) != null;
    }

    /** Counts this call: true when the same command was called less than 2 seconds ago. */
    public synchronized boolean isCallTooFrequent(int command) {
        long now = SystemClock.elapsedRealtime();
        long last = lastCalls.get(command, -1L);
        lastCalls.put(command, now);
        return last != -1L && now - last < 2000L;
    }

    public Intent buildCommandIntent(String extra, int command) {
        return new Intent(ACTION_COMMAND).setPackage(servicePackage(context))
                .putExtra("command", command).putExtra("extra", extra)
                .putExtra("appPackage", context.getPackageName()).putExtra("appKey", appKey)
                .putExtra("appSecret", appSecret).putExtra("registerID", registerId);
    }

    public void startCommand(String extra, int command) {
        if (isCallTooFrequent(command)) {
            if (callback != null) {
                callback.onError(getErrorCode(command), "api_call_too_frequently", context.getPackageName(), "");
            }
            return;
        }
        try {
            context.startService(buildCommandIntent(extra, command));
        } catch (Exception e) {
            PushLog.logError("mcssdk---", "startCommand " + command + " failed: " + e.getMessage());
        }
    }

    /** The error code of a refused command: the command's code, negated. */
    public static int getErrorCode(int command) {
        return -command;
    }
}
