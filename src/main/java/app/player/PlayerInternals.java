package app.player;

/** The player's playback-thread side; messages for targets on other threads are handed on from it. */
public final class PlayerInternals {
}
