// Stand-in for a permission_handler Flutter plugin internal under a renamed package (no registry serves Flutter plugins).
package app.permissionutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The manifest permissions behind each permission id of the Dart side. */
public final class PermissionUtils {
    /**
     * Rows are fixed, with no Android SDK checks; permission_handler adds or drops names by
     * version, such as ACCESS_BACKGROUND_LOCATION for id 4.
     */
    private static final String[][] NAMES = new String[38][];

    static {
        NAMES[0] = new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"};
        NAMES[1] = new String[]{"android.permission.CAMERA"};
        NAMES[2] = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
        NAMES[3] = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        NAMES[4] = NAMES[3];
        NAMES[5] = NAMES[3];
        NAMES[7] = new String[]{"android.permission.RECORD_AUDIO"};
        NAMES[8] = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"};
        NAMES[13] = new String[]{"android.permission.SEND_SMS", "android.permission.RECEIVE_SMS", "android.permission.READ_SMS"};
        NAMES[15] = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        NAMES[16] = new String[]{"android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"};
        NAMES[17] = new String[]{"android.permission.POST_NOTIFICATIONS"};
        NAMES[22] = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
        NAMES[23] = new String[]{"android.permission.SYSTEM_ALERT_WINDOW"};
        NAMES[24] = new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"};
        NAMES[27] = new String[]{"android.permission.ACCESS_NOTIFICATION_POLICY"};
        NAMES[34] = new String[]{"android.permission.SCHEDULE_EXACT_ALARM"};
        NAMES[37] = NAMES[0];
    }

    /** Null when the id needs no Android permission; else the names the manifest declares. */
    public static List<String> getManifestNames(Context context, int permission) {
        // Unlisted ids give null, which checkStatus reads as granted; permission_handler maps more
        // ids, such as 12 (BODY_SENSORS) and 14 (RECORD_AUDIO).
        if (permission < 0 || permission >= NAMES.length || NAMES[permission] == null) {
            return null;
        }
        List<String> declared = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> requested = info.requestedPermissions == null ? new ArrayList<>() : Arrays.asList(info.requestedPermissions);
            for (String name : NAMES[permission]) {
                if (requested.contains(name)) {
                    declared.add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: nothing declared
        }
        return declared;
    }
}
