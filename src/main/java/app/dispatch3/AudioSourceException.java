package app.dispatch3;

/** A failure of an audio source after it started, forwarded to its error callback. */
public class AudioSourceException extends Exception {
    public AudioSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
