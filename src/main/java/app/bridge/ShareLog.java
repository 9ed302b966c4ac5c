package app.bridge;

/** The share flow's log, through the SDK logger. */
public final class ShareLog {
    private static final ShareLog instance = new ShareLog();

    public static ShareLog getInstance() {
        return instance;
    }

    public static void log(String message) {
        SdkUtils.logInfo(message);
    }
}
