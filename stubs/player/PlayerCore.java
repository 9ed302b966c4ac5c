// Stand-in for a media3 internal under a renamed package (its DRM session and clock parts are not public).
package player;

/** The player's offset to server time and its refresh. */
public class PlayerCore {
    public long timeOffsetMs;
    public int refreshes;

    public void refresh(boolean timelineChanged) {
        refreshes++;
    }
}
