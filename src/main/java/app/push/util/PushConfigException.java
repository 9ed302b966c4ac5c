package app.push.util;

/** The app's manifest does not fit the push client. */
public class PushConfigException extends Exception {
    public PushConfigException(String message) {
        super(message);
    }
}
