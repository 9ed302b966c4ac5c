package app.bridge2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The push client's app registrations (getInstance: the apps by id, kept in "mipush_extra"), and
 * in another role one received push command: its intent and message id.
 */
public final class AppInfoStore {
    private static AppInfoStore instance;
    public Object appInfo;
    public Object appInfoMap;
    public Object context;
    public Object intent;

    public AppInfoStore(Intent intent) {
        this.intent = intent;
    }

    private AppInfoStore(Context context) {
        this.context = context;
        this.appInfo = new AppInfo();
        this.appInfoMap = new HashMap<String, AppInfo>();
    }

    public static synchronized AppInfoStore getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AppInfoStore(app != null ? app : context);
        }
        return instance;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("mipush_extra", Context.MODE_PRIVATE);
    }

    public String getMessageId() {
        return ((Intent) intent).getStringExtra("message_id");
    }
}
