// Stand-in for a minified Flutter embedding helper: the resolve flags of an activity query (API 33+).
package io.flutter.plugin.platform;

import android.content.pm.PackageManager;

public final class n_2 {
    public static PackageManager.ResolveInfoFlags f() {
        return PackageManager.ResolveInfoFlags.of(0);
    }
}
