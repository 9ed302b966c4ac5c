package app.net;

import java.io.OutputStream;

/** Writes to a socket's output stream. */
public final class SocketWriter {
    public final OutputStream output;

    public SocketWriter(OutputStream output) {
        this.output = output;
    }
}
