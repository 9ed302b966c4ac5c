package com.xiaomi.push.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Stand-in for the closed push SDK's notification channel helper (no registry serves it): k
 * keeps the context, n tells whether do-not-disturb filters notifications, c makes the helper
 * of a package, d names a channel of it ("mipush|package|id") and a finds the channel.
 */
public final class V_2 {
    static Context context;
    public final Context owner;
    public final String packageName;

    V_2(Context owner, String packageName) {
        this.owner = owner;
        this.packageName = packageName;
    }

    public static void k(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static boolean n() {
        NotificationManager manager = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    public static V_2 c(Context ctx, String packageName) {
        return new V_2(ctx, packageName);
    }

    public String d(String channelId) {
        return "mipush|" + packageName + "|" + channelId;
    }

    public NotificationChannel a(String fullChannelId) {
        NotificationManager manager = (NotificationManager) owner.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager == null ? null : manager.getNotificationChannel(fullChannelId);
    }
}
