/*
 * Reads the active network through NetworkUtils and tells whether it is wifi.
 */
package app.push.util;

import android.net.ConnectivityManager;

/** The active network as the statistics read it. */
public final class NetworkInfoHelper {
    private NetworkInfoHelper() {
    }

    public static NetworkInfo getInfo() {
        return NetworkUtils.getActiveNetwork();
    }

    public static boolean isWifi() {
        NetworkInfo info = getInfo();
        // No active network counts as not wifi.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
