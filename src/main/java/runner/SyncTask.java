package runner;

import android.content.Context;

import app.bridge2.PushClient;

/** A one-off sync of the client: kind 4 the device id, kind 3 the context registry. */
public final class SyncTask implements Runnable {
    public final int kind;

    public SyncTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (PushClient.context != null) {
            PushClient.context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong("sync_" + this.kind, System.currentTimeMillis()).apply();
        }
    }
}
