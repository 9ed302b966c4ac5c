// Stand-in for the MobTech SDK's MobSDK (a closed vendor SDK that no registry serves): the app
// context and key, the privacy-grant state and the request-URL helpers. The system property
// "mob.server" (a base URL) replaces the SDK's hosts, so tests reach a server on this machine.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context context;
    private static volatile String appKey;
    /** 0 while the user has not answered the privacy policy; no one answers it here. */
    private static volatile int authState;

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        if (appKey == null) {
            try {
                appKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128)
                        .metaData.getString("Mob-AppKey");
            } catch (Throwable ignored) {
                // no key in the manifest
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appKey;
    }

    public static int isAuth() {
        return authState;
    }

    public static boolean isForb() {
        return authState == 2;
    }

    public static boolean isMob() {
        return true;
    }

    public static String checkRequestUrl(String host) {
        String base = System.getProperty("mob.server");
        if (base != null) {
            return base;
        }
        return host.startsWith("http") ? host : "https://" + host;
    }

    public static String dynamicModifyUrl(String host) {
        return checkRequestUrl(host);
    }
}
