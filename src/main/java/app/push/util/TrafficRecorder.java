package app.push.util;

import java.util.ArrayList;

import app.db.TrafficDbHelper;

/** Traffic records waiting to be written, under their lock, and the database they go to. */
public final class TrafficRecorder {
    public static final Object lock = new Object();
    public static final ArrayList<DisconnectRecord> pendingRecords = new ArrayList<>();
    public static TrafficDbHelper dbHelper;

    private TrafficRecorder() {
    }
}
