package app.push.util;

/** The device user the app runs as. */
public final class UserInfo {
    public static String prefix = "u";

    /** The Android user id of this process; -1 when it can't be read. */
    public static int currentUserId() {
        try {
            return android.os.Process.myUid() / 100000;
        } catch (Exception e) {
            return -1;
        }
    }
}
