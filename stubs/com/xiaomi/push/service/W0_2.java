package com.xiaomi.push.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the closed push SDK's device id (no registry serves it): c is a uuid kept in "mipush_uuid". */
public final class W0_2 {
    private W0_2() {
    }

    public static synchronized String c(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush_uuid", 0);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
