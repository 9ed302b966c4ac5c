package app.push.util;

/** Device facts the push client reads: system properties, the current ping interval. */
public final class Clock {
    /** The keep-alive ping interval in milliseconds; the connection sets it. */
    public static long pingInterval = 300000L;

    public static long getTime() {
        return pingInterval;
    }

    /** The heartbeat interval, which is the ping interval. */
    public static long getElapsedTime() {
        return pingInterval;
    }

    public static String randomString(int length) {
        return StringUtils.randomString(length);
    }

    /** Reads android.os.SystemProperties; an unset property or a failed read gives the default. */
    public static String getProperty(String key, String def) {
        try {
            String value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }

    /** Whether the device is interactive (screen on); false when it can't be read. */
    public static boolean isRunning() {
        try {
            return ((android.os.PowerManager) NetworkUtils.appContext().getSystemService(android.content.Context.POWER_SERVICE)).isInteractive();
        } catch (Exception e) {
            return false;
        }
    }
}
