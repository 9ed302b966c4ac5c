// Stand-in for a media player library internal under a renamed package (no public twin).
package player;

/** What the player knows about the current media. */
public class MediaInfo {
    public final long durationMs;

    public MediaInfo(long durationMs) {
        this.durationMs = durationMs;
    }
}
