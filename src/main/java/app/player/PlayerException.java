package app.player;

/** A failure of the player while it plays or handles a message. */
public class PlayerException extends Exception {
    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
