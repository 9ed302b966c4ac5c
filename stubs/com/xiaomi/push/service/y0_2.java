package com.xiaomi.push.service;

import java.util.UUID;

/**
 * Stand-in for the closed push SDK's report id source: a fresh random id per call; d tells a
 * report that can't be sent (none, or without category or content).
 */
public final class y0_2 {
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean d(app.push.util.ReportData data, boolean strict) {
        return data == null || android.text.TextUtils.isEmpty(data.category) || android.text.TextUtils.isEmpty(data.content);
    }
}
