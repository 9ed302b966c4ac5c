/*
 * Gathers connect statistics for the app behind one helper that is created on first use.
 * isStatEnabled reads the online switch, while statEnabled says whether tracking is on now.
 * startTracking and stopTracking set the listener, scheduleTimer arms the daily broadcast, and
 * report turns the monitor's saved preferences into one upload and then resets the monitor.
 */
package app.push.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.xiaomi.push.service.Y_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.stats.ConnectStatMonitor;
import receiver.StatsReceiver;

/**
 * The connect statistics of this app: on while the online config switch 185 is on. While on,
 * the connection listener feeds the monitor and a daily timer broadcast has the counts reported
 * and started again.
 */
public final class ConnectStatsHelper {
    /**
     * scheduleTimer limits this broadcast to the app's own package.
     */
    public static final String TIMER_ACTION = "com.xiaomi.push.PING_TIMER_TASK_trigger_cnt_stat";
    static ConnectStatsHelper instance;
    public final Context context;
    public final AtomicBoolean statEnabled = new AtomicBoolean();
    public final StatsReceiver statsReceiver = new StatsReceiver();
    public PendingIntent timerIntent;
    public ConnectionStatListener listener;
    /**
     * Starts at -1, before any network type is known.
     */
    public int netType = -1;

    ConnectStatsHelper(Context context) {
        this.context = context;
    }

    public static synchronized ConnectStatsHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one; later calls reuse the first helper
            // whatever context they pass.
            instance = new ConnectStatsHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The online config's switch for connect statistics. */
    public static boolean isStatEnabled(Context context) {
        return Y_2.f(context).t(185, false);
    }

    /** Whether the statistics are on now. */
    public static boolean isEnabled(Context context) {
        // A null context reads as off; otherwise this creates the helper if needed and reads its
        // flag.
        return context != null && getInstance(context).statEnabled.get();
    }

    public static int getNetworkType() {
        return NetUtils.getNetType();
    }

    public void initStats() {
        ConnectStatMonitorHolder.monitor.reset(context);
    }

    public void startTracking(ConnectionStatListener given) {
        // A null argument gets a new listener on the helper's context, so the listener is never
        // null after this call.
        listener = given != null ? given : new ConnectionStatListener(context);
    }

    public void stopTracking(ConnectionStatListener given) {
        listener = null;
    }

    public void scheduleTimer(Context context) {
        Intent intent = new Intent(TIMER_ACTION).setPackage(context.getPackageName());
        // With request code 0 and the same intent, Android hands back the matching existing
        // PendingIntent, so scheduling again replaces one alarm instead of adding a second.
        timerIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires first one day from now in wall-clock time and then roughly daily; RTC alarms do
        // not wake the device, so a firing can come late.
        alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, timerIntent);
    }

    public static void resetStats(ConnectStatsHelper helper) {
        // Unlike initStats, this also marks the ping state inactive.
        ConnectStatMonitorHolder.monitor.reset(helper.context);
        ((AtomicBoolean) PingState.instance.active).set(false);
    }

    /** Sends the counts so far as one client report and starts them again. */
    public void report() {
        // Each saved preference of the monitor becomes a string extra of the report, so a count of
        // 3 is sent as "3".
        SharedPreferences prefs = ConnectStatMonitor.prefs(context);
        ReportData data = new ReportData();
        data.eventName = "connect_stat";
        data.category = "connection_stability_stats";
        data.channel = "push_sdk_channel";
        data.fromSdk = true;
        data.counter = 1L;
        data.setTimestamp(System.currentTimeMillis());
        data.extra = new HashMap();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            data.extra.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        ReportUploader.getInstance(context).upload(data, context.getPackageName());
        // Resets once the data is handed to the uploader, so the counts start again from zero.
        ConnectStatMonitorHolder.monitor.reset(context);
    }
}
