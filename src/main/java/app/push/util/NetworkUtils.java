/*
 * Looks up the connectivity service through the running application and reports the active
 * network, whether it is connected, and whether it is mobile.
 */
package app.push.util;

import android.content.Context;
import android.net.ConnectivityManager;

/** The active network of the running app. */
public final class NetworkUtils {
    static Context appContext() throws Exception {
        // Gets the running Application by reflection on ActivityThread, so callers need not pass a
        // Context.
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    public static android.net.NetworkInfo activeNetwork() {
        try {
            ConnectivityManager manager = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        android.net.NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** The active network, or null when there is none. */
    public static NetworkInfo getActiveNetwork() {
        android.net.NetworkInfo info = activeNetwork();
        return info == null ? null : new NetworkInfo(info);
    }

    /** Whether the network is a connected mobile one. */
    public static boolean isMobileConnected(NetworkInfo info) {
        // Reads isConnected from the wrapped platform object, because the wrapper exposes only the
        // type and the extra info.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.info.isConnected();
    }

    public static boolean isMobileNetwork() {
        return isMobileConnected(getActiveNetwork());
    }
}
