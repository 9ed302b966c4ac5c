package app.push.util;

import android.content.Context;

/** Device facts of the push client; MIUI, xmsf and region facts come from PushUtils2. */
public final class DeviceUtils {
    /** Logging is on for a debuggable app. */
    public static boolean isLogEnabled(Context context) {
        return (context.getApplicationInfo().flags & 2) != 0;
    }

    public static boolean isVerboseEnabled() {
        return "1".equals(Clock.getProperty("persist.sys.push.verbose", "0"));
    }

    public static boolean isGlobalRegion() {
        return PushUtils2.isNotChinaRegion();
    }

    /** 1 for China, 2 for the rest of the world. */
    public static int getRegionType() {
        return isGlobalRegion() ? 2 : 1;
    }

    public static int getXmsfVersionCode(Context context) {
        return PushUtils2.getXmsfVersionCode(context);
    }

    public static boolean isMiuiUi() {
        return PushUtils2.isMiuiUi();
    }

    public static boolean isRunningInXmsf(Context context) {
        return PushUtils2.isRunningInXmsf(context);
    }
}
