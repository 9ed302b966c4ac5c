package app.bridge2;

import android.content.Context;

import app.push.util.Dispatcher;
import logging.Logger;

/** The push client of the registration flow: its context, state and scheduled jobs. */
public final class PushClient {
    public static Context context;
    public static Object callback;

    /** Drops the pending state of a previous registration. */
    public static void resetState(Context context) {
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().remove("mipush_registed").remove("syncingToken").apply();
    }

    /** Reports to the registered app callback, if any. */
    public static void invokeCallback(Object result, String name) {
        Logger.info("invoke callback " + name + " " + (callback != null));
    }

    public static void scheduleJobs(Context context) {
        Dispatcher.getInstance(context).schedulePeriodic(new ContextJob(1, context), 3600, 3600);
    }

    /** Notes whether the app may show notifications. */
    public static void checkNotifications(Context context) {
        boolean enabled = androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
        context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putBoolean("notification_enabled", enabled).apply();
    }
}
