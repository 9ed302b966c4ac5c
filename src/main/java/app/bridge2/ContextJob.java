/*
 * Stamps the time of its last run into the "mipush_extra" preferences when it has a context, under
 * a key built from its tag; a job built without a context does nothing when run.
 */
package app.bridge2;

import android.content.Context;

import app.push.util.PushTask;

/** A periodic job of the client: kind 0 syncs the registration info, others the awake check. */
public final class ContextJob extends PushTask {
    public final int kind;
    public Context context;

    public ContextJob(int kind) {
        this.kind = kind;
    }

    public ContextJob(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public String getJobTag() {
        return this.kind == 0 ? "sync_info" : "awake_check";
    }

    @Override
    public void run() {
        if (this.context != null) {
            // For example kind 0 writes "last_sync_info" and any other kind "last_awake_check";
            // apply() saves asynchronously.
            this.context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE).edit().putLong("last_" + getJobTag(), System.currentTimeMillis()).apply();
        }
    }
}
