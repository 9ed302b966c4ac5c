// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package queries;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import runtime.TransportKey;

import java.util.ArrayList;
import java.util.function.Function;

/** Database functions by kind; kind 25 loads the distinct transport keys of the stored events. */
public final class FunctionBundle implements Function<SQLiteDatabase, Object> {
    public final int kind;

    public FunctionBundle(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(SQLiteDatabase database) {
        ArrayList<TransportKey> keys = new ArrayList<>();
        try (Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0])) {
            while (cursor.moveToNext()) {
                keys.add(new TransportKey(cursor.getString(1), cursor.getInt(2)));
            }
        }
        return keys;
    }
}
