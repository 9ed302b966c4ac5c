package app.push.util;

import java.io.IOException;

/** Bytes that are not a valid message. */
public class InvalidMessageException extends IOException {
    public InvalidMessageException(String message) {
        super(message);
    }
}
