/*
 * Static logging facade under the fixed tag IDVLog. The d, i and w overloads have empty bodies, so
 * only e writes to Logcat: it passes the message through splitMsg and logs each chunk as a
 * separate error line.
 */
package com.alrodor.identity.base.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class xLogger {
    private static final String TAG = "IDVLog";

    // Splits a message into chunks of at most 1000 characters
    private static List<String> splitMsg(String msg) {
        List<String> msgs = new ArrayList<>();

        // A null msg throws NullPointerException here, and an empty one yields no chunks, so
        // nothing is logged. Example: 2500 characters give chunks 0–1000, 1000–2000 and 2000–2500.
        int len = msg.length();
        int i = 0;
        int defaultSplitLength = 1000;
        while (i < len) {
            int nextLen = i + defaultSplitLength > len ? len - i : defaultSplitLength;
            String sub = msg.substring(i, i + nextLen);
            if (!TextUtils.isEmpty(sub)) {
                msgs.add(sub);
            }
            i += nextLen;
        }
        return msgs;
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String msg) {
        List<String> msgs = splitMsg(msg);
        for (String m : msgs) {
            Log.e(TAG, m);
        }
    }

    public static void e(String tag, String msg) {
        // The tag argument does not replace TAG; it prefixes every chunk, as in "tag: chunk".
        for (String m : splitMsg(msg)) {
            Log.e(TAG, tag + ": " + m);
        }
    }
}
