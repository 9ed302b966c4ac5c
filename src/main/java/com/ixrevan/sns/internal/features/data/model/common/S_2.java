package com.ixrevan.sns.internal.features.data.model.common;

import android.util.Log;

/** Logs a failure under a tag: the message followed by the exception. */
public final class S_2 {
    public static void u(String message, String tag, Throwable t) {
        Log.e(tag, message + t, t);
    }

    /** Logs a failure after the message already started in the builder. */
    public static void s(Throwable t, StringBuilder message) {
        Log.e("PushSDK", message.append(t).toString(), t);
    }

    /**
     * Maps a socket error code (102..199) with its stage offset to a result code: 10000 for a
     * connect, 21..29 by error; 20000 for a network read, 30 for a timeout, 32 for an unknown host,
     * 33 for other socket errors, 31 otherwise. Anything else gives 0.
     */
    public static int a(int offsetCode) {
        int stage = offsetCode / 10000;
        int error = offsetCode % 10000;
        if (stage == 1) {
            int index = java.util.Arrays.binarySearch(new int[]{102, 103, 104, 105, 106, 107, 109, 110, 199}, error);
            return index >= 0 ? 21 + index : 0;
        }
        if (stage == 2) {
            return error == 105 ? 30 : error == 107 ? 32 : error == 199 ? 33 : 31;
        }
        return 0;
    }

    /** The statistics event type of a result code. */
    public static int c(int resultCode) {
        return 10000 + resultCode;
    }

    /** The error of a pigeon channel that Dart could not be reached on. */
    public static Throwable t(String code, String message, String details) {
        return new app.callback.PigeonError(code, message, details);
    }
}
