package app.push.util;

/** Device facts the push client reads: system properties. */
public final class Clock {
    /** Reads android.os.SystemProperties; an unset property or a failed read gives the default. */
    public static String getProperty(String key, String def) {
        try {
            String value = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null ? def : value;
        } catch (Exception e) {
            return def;
        }
    }
}
