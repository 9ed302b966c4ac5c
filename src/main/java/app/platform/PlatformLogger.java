package app.platform;

import android.util.Log;

/** The platform log under a tag; logDefault writes at a priority through the current logger. */
public final class PlatformLogger {
    public static final PlatformLogger current = new PlatformLogger("PlatformLogger");
    public final String tag;

    public PlatformLogger(String tag) {
        this.tag = tag;
    }

    public static void logDefault(PlatformLogger logger, String message, int priority) {
        Log.println(priority, logger.tag, message);
    }
}
