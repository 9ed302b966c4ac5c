// Stand-in for the Xiaomi push SDK's registration store (closed SDK, no registry serves it): the
// registration id the service gave this app, read from the SDK's prefs.
package mipush;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInfoStore {

    public final AppInfo appInfo = new AppInfo();
    final SharedPreferences prefs;

    private AppInfoStore(Context context) {
        prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        appInfo.token = prefs.getString("regId", null);
    }

    public static AppInfoStore getInstance(Context context) {
        return new AppInfoStore(context.getApplicationContext());
    }

    void setToken(String token) {
        appInfo.token = token;
        prefs.edit().putString("regId", token).apply();
    }
}
