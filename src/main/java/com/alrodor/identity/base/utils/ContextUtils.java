package com.alrodor.identity.base.utils;

import android.app.Application;

/**
 * The process's Application, for code that runs without a Context at hand.
 */
public class ContextUtils {

    /**
     * The Application of the current process, from the framework's activity thread; null if it
     * can't be reached.
     */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
