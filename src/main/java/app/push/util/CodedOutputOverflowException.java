package app.push.util;

import java.io.IOException;

/**
 * Checked IOException thrown with a fixed message and no cause.
 */
public class CodedOutputOverflowException extends IOException {

    /** Create an exception with a general error message. */
    public CodedOutputOverflowException() {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.");
    }
}
