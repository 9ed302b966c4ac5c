// Stand-in for the vivo push client SDK under a renamed package (a closed vendor SDK that no registry serves).
package support;

import android.content.Context;
import android.content.pm.PackageManager;

/** An installed package's version code, -1 when absent. */
public final class PackageVersions {
    public static long getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return -1L;
        }
    }
}
