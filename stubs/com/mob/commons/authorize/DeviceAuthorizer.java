// Stand-in for the MobTech SDK's DeviceAuthorizer: the device's DUID for a product, made once and
// kept in the SDK's preferences.
package com.mob.commons.authorize;

import android.content.SharedPreferences;

import com.mob.MobSDK;
import com.mob.commons.SHARESDK;

import java.util.UUID;

public class DeviceAuthorizer {
    public static synchronized String authorize(SHARESDK product) {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("mob_commons", 0);
        String duid = prefs.getString("duid", null);
        if (duid == null) {
            duid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("duid", duid).apply();
        }
        return duid;
    }
}
