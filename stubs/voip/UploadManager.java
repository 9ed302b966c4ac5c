// Stand-in for the Xiaomi VoIP kit (closed SDK, no registry serves it): VoIP calls are supported
// where the Xiaomi push service (com.xiaomi.xmsf) is installed.
package voip;

import android.content.pm.PackageManager;

import mipush.MiPushHelper;

public class UploadManager {

    public static boolean isVoipSupported() {
        try {
            MiPushHelper.currentApplication().getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
