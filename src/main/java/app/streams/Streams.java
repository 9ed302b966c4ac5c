package app.streams;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers. */
public final class Streams {
    private Streams() {
    }

    /** Closes the stream, if any, ignoring a failure to close it. */
    public static void close(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
            // Nothing more can be done with a stream that fails to close.
        }
    }
}
