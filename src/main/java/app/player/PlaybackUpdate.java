package app.player;

/**
 * A playback snapshot sent from the playback thread, with the number of pending operations it
 * acknowledges and, when the position jumped, the reason.
 */
public final class PlaybackUpdate {
    public final PlaybackSnapshot snapshot;
    public int operationAcks;
    public boolean hasDiscontinuity;
    public int discontinuityReason;

    public PlaybackUpdate(PlaybackSnapshot snapshot) {
        this.snapshot = snapshot;
    }
}
