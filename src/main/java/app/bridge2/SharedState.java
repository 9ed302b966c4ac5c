/*
 * Lazily builds one registration store from the "mipush" preferences. The first getInstance call
 * uses the application context when there is one and loads the saved values into the AppConfig
 * held in third. Later calls return that same instance, whatever context they pass. saveAppInfo
 * and clear write the preferences with commit() and keep third in step, so third matches what is
 * stored.
 */
package app.bridge2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Four shared slots. As the registration store (getInstance) second holds the context and third
 * the stored {@link AppConfig}; as a worker command first holds the command intent.
 */
public class SharedState {
    public static SharedState instance;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public static synchronized SharedState getInstance(Context context) {
        if (instance == null) {
            instance = new SharedState();
            instance.second = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance.third = load(getPreferences((Context) instance.second));
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    static AppConfig load(SharedPreferences prefs) {
        AppConfig config = new AppConfig();
        config.appId = prefs.getString("appId", null);
        config.appToken = prefs.getString("appToken", null);
        config.regId = prefs.getString("regId", null);
        config.secret = prefs.getString("regSec", null);
        config.versionName = prefs.getString("vName", null);
        config.deviceId = prefs.getString("devId", null);
        // These defaults apply when nothing is stored: null strings, envType 1 and valid false,
        // which is also what clear() leaves behind.
        config.envType = prefs.getInt("envType", 1);
        config.valid = prefs.getBoolean("valid", false);
        return config;
    }

    public void clear() {
        getPreferences((Context) this.second).edit().clear().commit();
        // Reloading after the wipe resets third to those defaults instead of leaving the old
        // values in memory.
        this.third = load(getPreferences((Context) this.second));
    }

    public void saveAppInfo(String appId, String appToken, String secret) {
        AppConfig config = (AppConfig) this.third;
        config.appId = appId;
        config.appToken = appToken;
        config.secret = secret;
        // Only these three keys change; regId, vName and the other stored keys keep their values.
        getPreferences((Context) this.second).edit().putString("appId", appId).putString("appToken", appToken).putString("regSec", secret).commit();
    }

    /** A worker command's type, from its intent's "command_type" extra. */
    public int getType() {
        return this.first instanceof Intent ? ((Intent) this.first).getIntExtra("command_type", -1) : -1;
    }
}
