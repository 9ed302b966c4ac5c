/*
 * Keeps push client settings in a private SharedPreferences file behind one shared instance, with
 * a map per value type in front of it. Getters check their own type's map, then the file's raw
 * value, and parse that value's text, so an int written by putInt reads back through getLong.
 * Until init runs, puts stay in the maps only, and getters miss on keys held under another type.
 */
package support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The push client's preference store ("com.vivo.push_preferences") with in-memory copies of the
 * values read or written. A value read as another type than it was stored is converted.
 */
public class PreferenceCache {
    public static PreferenceCache instance;
    public final HashMap stringValues = new HashMap();
    public final HashMap intValues = new HashMap();
    public final HashMap longValues = new HashMap();
    public final HashMap booleanValues = new HashMap();
    public Context context;
    public SharedPreferences preferences;

    /**
     * The shared instance is created as PrefsHelper, not as this class.
     */
    public static synchronized PreferenceCache getInstance() {
        if (instance == null) {
            instance = new app.push.util.PrefsHelper();
        }
        return instance;
    }

    /**
     * Only the first call binds a context and file; later calls change nothing.
     */
    public synchronized void init(Context context) {
        if (this.preferences == null) {
            this.context = context;
            this.preferences = context.getSharedPreferences("com.vivo.push_preferences", Context.MODE_PRIVATE);
        }
    }

    /**
     * Clears memory only: the file keeps its values, so later gets read them back from it.
     */
    public synchronized void reset() {
        this.stringValues.clear();
        this.intValues.clear();
        this.longValues.clear();
        this.booleanValues.clear();
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void commit(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public synchronized String getString(String key, String def) {
        // Uses containsKey rather than a null check, so a cached null returns def without asking
        // the file.
        Object value = this.stringValues.containsKey(key) ? this.stringValues.get(key) : stored(key);
        return value == null ? def : String.valueOf(value);
    }

    public synchronized long getLong(String key, long def) {
        Object value = this.longValues.containsKey(key) ? this.longValues.get(key) : stored(key);
        try {
            return value == null ? def : Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized int getInt(String key, int def) {
        Object value = this.intValues.containsKey(key) ? this.intValues.get(key) : stored(key);
        try {
            return value == null ? def : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public synchronized void putString(String key, String value) {
        this.stringValues.put(key, value);
        if (this.preferences != null) {
            commit(this.preferences.edit().putString(key, value));
        }
    }

    public synchronized void putInt(String key, int value) {
        this.intValues.put(key, value);
        if (this.preferences != null) {
            commit(this.preferences.edit().putInt(key, value));
        }
    }

    public synchronized void putLong(String key, long value) {
        this.longValues.put(key, value);
        if (this.preferences != null) {
            commit(this.preferences.edit().putLong(key, value));
        }
    }

    /**
     * Clears every type map, so no stale copy under another type outlives the removal.
     */
    public synchronized void remove(String key) {
        this.stringValues.remove(key);
        this.intValues.remove(key);
        this.longValues.remove(key);
        this.booleanValues.remove(key);
        if (this.preferences != null) {
            commit(this.preferences.edit().remove(key));
        }
    }

    /**
     * Reads the raw typed value from the file without filling any map.
     */
    private Object stored(String key) {
        return this.preferences == null ? null : this.preferences.getAll().get(key);
    }
}
