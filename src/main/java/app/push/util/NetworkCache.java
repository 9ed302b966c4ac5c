package app.push.util;

/** The network type last read for size reports; -1 until it is read. */
public final class NetworkCache {
    public static volatile int type = -1;

    private NetworkCache() {
    }
}
