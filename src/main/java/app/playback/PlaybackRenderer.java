package app.playback;

/** A renderer watched by a {@link PlaybackMonitor}; flagged once it has gone too long unchecked. */
public final class PlaybackRenderer {
    public boolean flagged;
}
