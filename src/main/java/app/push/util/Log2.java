/*
 * Sends every message to android.util.Log under the fixed tag "PushSDK"; the methods differ only
 * in level, throwable and text.
 */
package app.push.util;

import android.util.Log;

/** The push SDK's log, under the tag "PushSDK". */
public final class Log2 {
    public static final class Logger2 {
        public static void debug(String message) {
            Log.d("PushSDK", message);
        }

        public static void info(String message) {
            Log.i("PushSDK", message);
        }

        public static void warn(String message) {
            Log.w("PushSDK", message);
        }

        /**
         * Identical to warn; both log at warning level.
         */
        public static void warning(String message) {
            Log.w("PushSDK", message);
        }

        public static void error(String message) {
            Log.e("PushSDK", message);
        }

        public static void error(String message, Throwable t) {
            Log.e("PushSDK", message, t);
        }

        public static void logError(String message, Throwable t) {
            Log.e("PushSDK", message, t);
        }

        public static void logThrowable(Throwable t) {
            Log.e("PushSDK", "", t);
        }

        /**
         * Logs at info level, the same as info.
         */
        public static void log(String message) {
            Log.i("PushSDK", message);
        }

        /**
         * Unlike the other throwable methods, this logs at warning level with an empty message.
         */
        public static void logException(Throwable t) {
            Log.w("PushSDK", "", t);
        }

        /**
         * The caller's tag becomes a "[tag] " prefix on the message, because the log tag itself
         * stays fixed.
         */
        public static void logTagged(String tag, String message) {
            Log.i("PushSDK", "[" + tag + "] " + message);
        }
    }
}
