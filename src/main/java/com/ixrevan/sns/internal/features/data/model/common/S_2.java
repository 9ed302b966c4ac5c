package com.ixrevan.sns.internal.features.data.model.common;

import android.util.Log;

/** Logs a failure under a tag: the message followed by the exception. */
public final class S_2 {
    public static void u(String message, String tag, Throwable t) {
        Log.e(tag, message + t, t);
    }

    /** The error of a pigeon channel that Dart could not be reached on. */
    public static Throwable t(String code, String message, String details) {
        return new app.callback.PigeonError(code, message, details);
    }
}
