// Stand-in for the Meizu push SDK's entry (closed SDK, no registry serves it). register gives the
// app a push id (kept across starts); switchPush keeps whether the service may push to it.
package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mz_push", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String appId, String appKey) {
        if (getPushId(context) == null) {
            prefs(context).edit().putString("push_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getPushId(Context context) {
        return prefs(context).getString("push_id", null);
    }

    public static void clearNotification(Context context, int[] notifyIds) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : notifyIds) {
            manager.cancel(id);
        }
    }

    public static void switchPush(Context context, String appId, String appKey, String pushId, boolean on) {
        prefs(context).edit().putBoolean("push_on", on).apply();
    }
}
