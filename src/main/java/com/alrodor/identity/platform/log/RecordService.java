package com.alrodor.identity.platform.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Telemetry of the identity flow: events (a name and key/value pairs), page and behaviour events
 * and exceptions. Each record goes to the log and into a bounded in-memory list that the host can
 * read (getRecords) and clear when it uploads them.
 */
public class RecordService {
    private static final String TAG = "IDVRecord";
    private static final int MAX_RECORDS = 500;

    private static final RecordService sInstance = new RecordService();

    private final LinkedList<String> records = new LinkedList<>();

    public static RecordService getInstance() {
        return sInstance;
    }

    private RecordService() {
    }

    /**
     * name, then key/value pairs; an odd last value is kept without a key.
     */
    public void recordEvent(RecordLevel level, String name, String... kv) {
        StringBuilder sb = new StringBuilder(name == null ? "" : name);
        if (kv != null) {
            for (int i = 0; i < kv.length; i += 2) {
                sb.append(i == 0 ? " " : ", ").append(kv[i]);
                if (i + 1 < kv.length) {
                    sb.append('=').append(kv[i + 1]);
                }
            }
        }
        add(level, sb.toString());
    }

    public void recordEventBehavior(RecordLevel level, String action, String event, String page) {
        recordEvent(level, action, "event", event, "page", page);
    }

    /**
     * extra: the time spent on the page and the result code, when known.
     */
    public void recordEventPage(RecordLevel level, String action, String page, String... extra) {
        String cost = extra != null && extra.length > 0 ? extra[0] : "";
        String code = extra != null && extra.length > 1 ? extra[1] : "";
        recordEvent(level, action, "page", page, "cost", cost, "code", code);
    }

    public void recordException(Throwable th) {
        add(RecordLevel.LOG_ERROR, "exception " + Log.getStackTraceString(th));
    }

    public static void recordAlertBtn(String code) {
        getInstance().recordEvent(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "event", "alertConfirmBtn", "code", code);
    }

    public static void recordAlertCancel(String code) {
        getInstance().recordEvent(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "event", "alertCancelBtn", "code", code);
    }

    public static void recordAlertClose(String code) {
        getInstance().recordEvent(RecordLevel.LOG_INFO, "PAGER_BEHAVIOR", "event", "alertClose", "code", code);
    }

    /**
     * A copy of the records kept so far, oldest first.
     */
    public List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    public void clear() {
        synchronized (records) {
            records.clear();
        }
    }

    private void add(RecordLevel level, String text) {
        String line = level + " " + text;
        if (level == RecordLevel.LOG_ERROR) {
            Log.e(TAG, line);
        } else {
            Log.i(TAG, line);
        }
        synchronized (records) {
            records.addLast(line);
            if (records.size() > MAX_RECORDS) {
                records.removeFirst();
            }
        }
    }
}
