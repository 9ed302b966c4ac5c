// Stand-in for a media3 internal under a renamed package (its DRM session and clock parts are not public).
package timing;

import androidx.media3.exoplayer.util.SntpClient;

/** The SNTP offset as the player reads it, under LOCK. */
public final class TimeSync {
    public static final Object LOCK = new Object();
    public static boolean ready;
    public static long offsetMs;

    public static void update() {
        synchronized (LOCK) {
            ready = SntpClient.isInitialized();
            offsetMs = ready ? SntpClient.getElapsedRealtimeOffsetMs() : 0L;
        }
    }
}
