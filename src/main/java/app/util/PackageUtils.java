package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/** Process and receiver facts of a package. */
public final class PackageUtils {
    /** This process's name; the package name when it can't be found. */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    /** Whether the package declares a receiver for the action. */
    public static boolean supportsAction(Context context, String packageName, String action) {
        Intent intent = new Intent(action).setPackage(packageName);
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}
