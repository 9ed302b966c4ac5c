// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import metrics.DropReason;

import java.util.function.Function;

/** The event store over one SQLite database: its clock, its age limit, and its dropped-event counts. */
public class EventDatabase implements HealthMetricsStore, EventCleanupStore {
    public interface Clock {
        long now();
    }

    public static final class Config {
        public long maxAgeMillis = 7L * 24 * 60 * 60 * 1000;
    }

    private final SQLiteDatabase database;
    public Clock clock = System::currentTimeMillis;
    public final Config config = new Config();

    public EventDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Applies the function to the cursor and closes it. */
    public static Object readCursor(Cursor cursor, Function<Cursor, Object> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public void recordDrop(int count, DropReason reason, String logSource) {
        database.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)",
                new Object[]{logSource, reason.ordinal()});
        database.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, logSource, reason.ordinal()});
    }

    /** Runs the function in one transaction. */
    public Object withTransaction(Function<SQLiteDatabase, Object> function) {
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
