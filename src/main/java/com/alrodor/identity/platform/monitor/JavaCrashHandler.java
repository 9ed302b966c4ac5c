package com.alrodor.identity.platform.monitor;

import android.content.Context;

import com.alrodor.identity.platform.log.RecordLevel;
import com.alrodor.identity.platform.log.RecordService;

/**
 * Records an uncaught Java exception of the process, then hands it to the handler that was
 * installed before, which ends the process as usual.
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final JavaCrashHandler sInstance = new JavaCrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public static JavaCrashHandler getInstance() {
        return sInstance;
    }

    public synchronized void initialize(Context context) {
        if (installed) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        installed = true;
    }

    public synchronized void removeUncaughtExceptionHandler() {
        // A handler installed later may chain to this one; while it does, this one stays installed
        // and keeps the previous handler, so a crash still ends the process.
        if (installed && Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            installed = false;
            previous = null;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "javaCrash", "thread", thread.getName());
        RecordService.getInstance().recordException(throwable);
        Thread.UncaughtExceptionHandler next = previous;
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
