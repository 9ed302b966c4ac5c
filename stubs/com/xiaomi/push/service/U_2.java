package com.xiaomi.push.service;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the closed push SDK's passthrough-wake reporter: a lock shared with the writers of
 * the "passthrough_wake" preferences, and the report of the stored wake results, which is logged
 * and kept as the last report; t sends a client report through the report uploader.
 */
public final class U_2 {
    public static final Object d = new Object();
    public static String lastReport;

    public static void r(Context context, String successIds, String notSureIds, int successCount, int notSureCount) {
        lastReport = "success=" + successCount + "[" + successIds + "] not_sure=" + notSureCount + "[" + notSureIds + "]";
        Log.i("PassThroughWake", context.getPackageName() + " " + lastReport);
    }

    public static void t(Context context, app.push.util.ReportData data) {
        app.push.util.ReportUploader.getInstance(context).upload(data, context.getPackageName());
    }
}
