package app.player;

/** The player's listener handed to its renderers' event dispatchers; events go to the player's analytics. */
public final class PlayerHandle {
    public final PlayerCore core;

    public PlayerHandle(PlayerCore core) {
        this.core = core;
    }
}
