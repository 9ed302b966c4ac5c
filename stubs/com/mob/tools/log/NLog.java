// Stand-in for the MobTech SDK's NLog: a tagged logger writing to android.util.Log.
package com.mob.tools.log;

import android.util.Log;

import java.util.HashMap;

public class NLog {
    private static final HashMap<String, NLog> loggers = new HashMap<>();
    private final String tag;

    private NLog(String tag) {
        this.tag = tag;
    }

    public static synchronized NLog getInstance(String tag) {
        NLog logger = loggers.get(tag);
        if (logger == null) {
            logger = new NLog(tag);
            loggers.put(tag, logger);
        }
        return logger;
    }

    public static NLog getInstance(String tag, String version, String packageName) {
        return getInstance(tag);
    }

    public int log(int priority, Throwable t) {
        return Log.println(priority, tag, Log.getStackTraceString(t));
    }

    public int log(int priority, Object format, Object... args) {
        String text = String.valueOf(format);
        return Log.println(priority, tag, args.length > 0 ? String.format(text, args) : text);
    }

    public int log(int priority, Throwable t, Object format, Object... args) {
        return log(priority, format, args) + log(priority, t);
    }

    public int d(Throwable t) {
        return log(Log.DEBUG, t);
    }
}
