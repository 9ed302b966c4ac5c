package app.util;

import android.os.Build;

/** Facts about the running system. */
public final class SystemInfo {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private SystemInfo() {
    }
}
