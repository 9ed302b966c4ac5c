/*
 * Uploads each queued report with the uploader's package name, after emptying the shared list.
 */
package app.bridge2;

import java.util.ArrayList;

import app.push.util.ReportData;
import app.push.util.ReportUploader;

/** Sends the reports queued in a shared list, then empties it. */
public final class FlushTask implements Runnable {
    public final ArrayList pending;
    public final ReportUploader uploader;

    public FlushTask(ArrayList pending, ReportUploader uploader) {
        this.pending = pending;
        this.uploader = uploader;
    }

    @Override
    public void run() {
        ArrayList reports;
        synchronized (this.pending) {
            // The copy and the clear share one lock, so the uploads below run without holding it.
            reports = new ArrayList(this.pending);
            this.pending.clear();
        }
        for (Object report : reports) {
            this.uploader.upload((ReportData) report, this.uploader.context.getPackageName());
        }
    }
}
