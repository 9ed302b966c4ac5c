// Stand-in for the push core's config cache (closed push SDK, no registry serves it): the last
// token each vendor platform reported.
package com.brinomex.privates.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class MTPushConfig {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.brinomex.privates.push.prefs.config", Context.MODE_PRIVATE);
    }

    public static String getPlatformToken(Context context, byte platform) {
        return prefs(context).getString("platform_token_" + platform, null);
    }

    public static void setPlatformToken(Context context, byte platform, String token) {
        prefs(context).edit().putString("platform_token_" + platform, token).apply();
    }
}
