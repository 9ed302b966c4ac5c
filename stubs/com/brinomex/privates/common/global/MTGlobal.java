// Stand-in for the push core's globals (closed push SDK, no registry serves it): the application
// context and the manifest meta-data the adapters read.
package com.brinomex.privates.common.global;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MTGlobal {

    /** The application context, set when the core starts. */
    public static Context context;

    /** The push app key, from the manifest meta-data BRINOMEX_PRIVATES_APPKEY. */
    public static String getAppKey(Context context) {
        return getMetaData(context, "BRINOMEX_PRIVATES_APPKEY");
    }

    /** A manifest meta-data value as text, or null when it is absent or can't be read. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Throwable e) {
            return null;
        }
    }
}
