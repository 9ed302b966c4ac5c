package app.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the push connection's drops and returns in the "connect_stat" preferences: the number
 * of each, the last drop's time, reason and network, the time offline before the last return, and
 * how many drops changed the network.
 */
public final class ConnectStatMonitor {
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("connect_stat", Context.MODE_PRIVATE);
    }

    public synchronized void onDisconnection(Context context, long time, int reason, int netType, int previousNetType) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("disconnect_count", prefs.getInt("disconnect_count", 0) + 1)
                .putLong("last_disconnect_time", time)
                .putInt("last_reason", reason)
                .putInt("last_net_type", netType)
                .putInt("net_changed_count", prefs.getInt("net_changed_count", 0) + (netType != previousNetType ? 1 : 0))
                .commit();
    }

    public synchronized void onReconnection(Context context, long time, int netType) {
        SharedPreferences prefs = prefs(context);
        long lastDrop = prefs.getLong("last_disconnect_time", 0L);
        prefs.edit().putInt("reconnect_count", prefs.getInt("reconnect_count", 0) + 1)
                .putLong("last_offline_duration", lastDrop > 0L ? time - lastDrop : 0L)
                .putInt("last_net_type", netType)
                .commit();
    }

    public synchronized void reset(Context context) {
        prefs(context).edit().clear().commit();
    }
}
