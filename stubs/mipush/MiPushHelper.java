// Stand-in for the Xiaomi push SDK's entry (closed SDK, no registry serves it). register answers
// later, as the push service does: it gives the app a registration id (kept across starts) and
// delivers the "register" command result to the app's push receiver. setAcceptTime keeps the hours
// in which notifications are accepted.
package mipush;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.UUID;

public class MiPushHelper {

    public static Context appContext = currentApplication();

    public static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void register(Context context, String appId, String appKey) {
        final Context app = context.getApplicationContext();
        appContext = app;
        new Handler(Looper.getMainLooper()).post(() -> {
            AppInfoStore store = AppInfoStore.getInstance(app);
            if (!store.appInfo.hasToken()) {
                store.setToken(UUID.randomUUID().toString().replace("-", ""));
            }
            ArrayList<String> arguments = new ArrayList<>();
            arguments.add(store.appInfo.token);
            app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                    .putExtra("key_command", "register").putStringArrayListExtra("key_arguments", arguments)
                    .putExtra("key_result_code", 0L));
        });
    }

    /** Notifications are accepted from startHour to endHour; 0 to 0 accepts none. */
    public static void setAcceptTime(Context context, int startHour, int endHour) {
        AppInfoStore.getInstance(context).prefs.edit().putInt("accept_start", startHour).putInt("accept_end", endHour).apply();
    }
}
