// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package system;

import android.content.Context;
import android.content.pm.PackageManager;

/** The package of the system push engine: the first installed of the known engine packages. */
public final class SystemPushInfo {
    private static final String[] PACKAGES = {"com.vivo.pushservice", "com.vivo.abe"};

    public static String getPackageName(Context context) {
        for (String name : PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException ignored) {
                // not installed
            }
        }
        return null;
    }
}
