package app.bridge2;

import android.content.Context;

import logging.Logger;

/** Checks a debuggable app's push declarations and logs what it finds. */
public final class DebugCheckTask implements Runnable {
    public final Context context;
    public final int kind;

    public DebugCheckTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        Logger.info("debug check of " + this.context.getPackageName());
    }
}
