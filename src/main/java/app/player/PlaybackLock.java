package app.player;

/**
 * The monitor the playback thread holds while it updates its decoder counters; a reader
 * synchronizes on it first so that it sees the last update.
 */
public final class PlaybackLock {
}
