// Stand-in for the push core's log (closed push SDK, no registry serves it).
package com.brinomex.privates.common.log;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MTCommonLog {

    private static final String PREFIX = "MTPush-";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    /** Payload dumps, written only when the debug level is loggable. */
    public static void debugOnly(String tag, String msg) {
        if (Log.isLoggable("MTPush", Log.DEBUG)) {
            Log.d(PREFIX + tag, msg);
        }
    }

    public static String toLogString(JSONObject json) {
        try {
            return json == null ? "null" : json.toString(2);
        } catch (JSONException e) {
            return json.toString();
        }
    }
}
