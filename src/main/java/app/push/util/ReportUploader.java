/*
 * Keeps one process-wide queue of client reports. upload fills in a missing package name and
 * appends the report; drain hands back everything queued and empties the queue. Both are
 * synchronized on the uploader, so a report added during a drain lands in the next batch.
 */
package app.push.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands client reports to the push service, one queue per app context; the service takes them
 * with {@link #drain()}.
 */
public final class ReportUploader {
    public static ReportUploader instance;
    public final Context context;
    public final List pending = new ArrayList();

    public ReportUploader(Context context) {
        this.context = context;
    }

    public static synchronized ReportUploader getInstance(Context context) {
        if (instance == null) {
            // The first caller's context creates the single instance, using its application
            // context when there is one. Contexts passed by later callers are ignored.
            instance = new ReportUploader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void upload(ReportData data, String packageName) {
        if (data.packageName == null) {
            data.packageName = packageName;
        }
        this.pending.add(data);
        Log2.Logger2.logTagged("REPORT", packageName + " " + data.category + " " + data.eventName);
    }

    public synchronized List drain() {
        // The queue is copied before it is cleared, so the returned list does not change when
        // later uploads arrive.
        List reports = new ArrayList(this.pending);
        this.pending.clear();
        return reports;
    }
}
