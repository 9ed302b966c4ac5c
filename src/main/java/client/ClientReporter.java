package client;

import android.content.Context;

import app.push.util.ReportData;
import app.push.util.ReportUploader;

/** Sends a client report from an app process, through the report uploader. */
public final class ClientReporter {
    private ClientReporter() {
    }

    public static void sendReport(Context context, ReportData data) {
        ReportUploader.getInstance(context).upload(data, context.getPackageName());
    }
}
