// Stand-in for the push core's notification helpers (closed push SDK, no registry serves it).
package com.brinomex.privates.push.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

public class NotificationUtil {

    /** The core's message id of a decoded payload ("msg_id"), or "" when it has none. */
    public static String getMessageId(JSONObject json) {
        return json == null ? "" : json.optString("msg_id");
    }

    /** Each top-level entry as a string extra; a null object gives an empty Bundle. */
    public static Bundle convertJsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, json.optString(key));
            }
        }
        return bundle;
    }

    /** Whether the app may show notifications. */
    public static boolean getNotificationState(Context context) {
        if (Build.VERSION.SDK_INT < 24) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled();
    }

    /** An intent: URI as an Intent, or null when it can't be parsed. */
    public static Intent parseUri(String uri) {
        try {
            return Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        } catch (Throwable e) {
            return null;
        }
    }
}
