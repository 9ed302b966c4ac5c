/*
 * Turns a performance item into report data and hands it to the report uploader under the app's
 * own package name.
 */
package app.push.util;

import android.content.Context;

import java.util.HashMap;

import stats.PerfItem;

/** Sends performance records as client reports. */
public final class PerfReporter {
    static PerfReporter instance;
    public final Context context;

    PerfReporter(Context context) {
        this.context = context;
    }

    /**
     * The first context passed in is kept for the life of the process; contexts given on later
     * calls are ignored.
     */
    public static synchronized PerfReporter getInstance(Context context) {
        if (instance == null) {
            instance = new PerfReporter(context);
        }
        return instance;
    }

    public void report(PerfItem item) {
        ReportData data = new ReportData();
        data.category = String.valueOf(item.category);
        data.eventName = item.eventId;
        data.counter = item.count;
        data.sourcePackage = item.source;
        data.setTimestamp(System.currentTimeMillis());
        // The code, size and sub-category travel as text in the extras, together with the SDK
        // version.
        data.extra = new HashMap();
        data.extra.put("code", String.valueOf(item.code));
        data.extra.put("size", String.valueOf(item.size));
        data.extra.put("sub_category", String.valueOf(item.subCategory));
        data.extra.put("sdk_version", item.sdkVersion);
        ReportUploader.getInstance(context).upload(data, context.getPackageName());
    }
}
