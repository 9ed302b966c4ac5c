package app.push.util;

import android.content.pm.ComponentInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;


/** The push client's manifest check: the components it needs and the meta-data it reads. */
public final class ManifestUtility {
    public static String[] services = new String[0];
    public static String[] receivers = new String[0];
    public static String[] activities = new String[0];
    public static String[] permissions = new String[0];

    /** The application meta-data value, null when absent. */
    public static Object getMetaValue(Context context, String packageName, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The "sdk_version" meta-data as a number; -1 when absent. */
    public static long getSdkVersion(Context context, String packageName) {
        Object value = getMetaValue(context, packageName, "sdk_version");
        if (value == null) {
            return -1L;
        }
        try {
            return Long.parseLong(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /** The component must be declared, enabled, and run in this process. */
    public static void checkComponent(String name, ComponentInfo[] declared, String processName) throws PushConfigException {
        for (ComponentInfo info : declared) {
            if (name.equals(info.name)) {
                if (!info.enabled) {
                    throw new PushConfigException(name + " module Push-SDK need is illegitmacy !");
                }
                if (info.processName != null && processName != null && !processName.equals(info.processName)) {
                    throw new PushConfigException(name + " must run in " + processName);
                }
                return;
            }
        }
        throw new PushConfigException(name + " module Push-SDK need is not exist");
    }
}
