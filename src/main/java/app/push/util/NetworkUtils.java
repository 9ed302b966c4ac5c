package app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The active network of the running app. */
public final class NetworkUtils {
    public static android.net.NetworkInfo activeNetwork() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }
}
