/*
 * Starts activity monitoring and Java crash handling at most once until release. release undoes
 * both and resets the flag, so init can run again afterwards.
 */
package com.alrodor.identity.platform.monitor;

import android.content.Context;

public class MonitorManager {

    private static boolean initialized;


    public static void init(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the monitors start, so any later call returns early even if one
        // of them throws.
        initialized = true;
        //开启界面生命周期监听
        ActivityMonitor.getInstance().initialize(context);
        //开启java crash 监听
        JavaCrashHandler.getInstance().initialize(context);
    }

    public static void release() {
        initialized = false;
        if (ActivityMonitor.getInstance() != null) {
            ActivityMonitor.getInstance().unregisterActivityLifecycleCallbacks();
        }
        JavaCrashHandler.getInstance().removeUncaughtExceptionHandler();
    }
}
