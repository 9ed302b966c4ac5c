package app.playback;

/**
 * Counts the time that passed (ms) since its renderer was last checked; the owner holds the
 * renderer as its target.
 */
public final class PlaybackMonitor {
    /** Holds the renderer the monitor watches. */
    public static final class Owner {
        public final PlaybackRenderer target;

        public Owner(PlaybackRenderer target) {
            this.target = target;
        }
    }

    public final Owner owner;
    public long elapsedTime;

    public PlaybackMonitor(Owner owner) {
        this.owner = owner;
    }
}
