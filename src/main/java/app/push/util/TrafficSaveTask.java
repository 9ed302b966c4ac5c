/*
 * Runs one of two jobs chosen by mode. Mode 0 runs the payload as an UploadJob, and any other
 * value treats the payload as a Context and saves pending traffic records. The save path takes
 * TrafficRecorder's pending records under its lock. It then reuses or lazily creates the shared
 * database helper under the database lock and writes each record into the traffic table in a
 * single transaction.
 */
package app.push.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import app.db.TrafficDbHelper;
import app.log.Logger;
import app.upload.UploadJob;

public final class TrafficSaveTask extends Task {
    public final int mode;
    public final Object payload;

    public TrafficSaveTask(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override
    public final void run2() {
        switch(this.mode) {
            case 0:
                ((UploadJob)this.payload).run();
                return;
            default:
                ArrayList records;
                synchronized(TrafficRecorder.lock) {
                    // Copying and then clearing under the lock lets new records accumulate while
                    // the database write runs outside it.
                    records = new ArrayList(TrafficRecorder.pendingRecords);
                    TrafficRecorder.pendingRecords.clear();
                }

                Context context = (Context)this.payload;

                try {
                    Object dbLock = TrafficDbHelper.lock;
                    synchronized(dbLock) {
                        TrafficDbHelper current = TrafficRecorder.dbHelper;
                        TrafficDbHelper helper = current;
                        // The helper is created once, stored for later runs, and guarded by the
                        // database lock.
                        if (current == null) {
                            helper = new TrafficDbHelper(context);
                            TrafficRecorder.dbHelper = helper;
                        }

                        SQLiteDatabase database = helper.getWritableDatabase();
                        // One transaction covers the batch: setTransactionSuccessful is reached
                        // only if every insert completes, so a throw rolls the whole batch back,
                        // and an empty batch writes no rows.
                        database.beginTransaction();

                        try {
                            Iterator iterator = records.iterator();

                            while(iterator.hasNext()) {
                                DisconnectRecord record = (DisconnectRecord)iterator.next();
                                ContentValues values = new ContentValues();
                                // Each record's fields go into the columns named here, one row per
                                // record.
                                values.put("package_name", record.reason);
                                values.put("message_ts", record.timestampMs);
                                values.put("network_type", record.networkType);
                                values.put("bytes", Long.valueOf(record.durationMs));
                                values.put("rcv", record.errorCode);
                                values.put("imsi", record.host);
                                database.insert("traffic", (String)null, values);
                            }

                            database.setTransactionSuccessful();
                        } finally {
                            database.endTransaction();
                        }
                    }
                } catch (Throwable e) {
                    // Errors are logged and not rethrown, so the task ends normally.
                    Logger.logThrowable(e);
                }
                return;
        }
    }
}
