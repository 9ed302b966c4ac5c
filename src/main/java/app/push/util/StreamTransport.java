/*
 * A write-only transport for the binary protocol: writes go straight to outputStream, and any read
 * throws.
 */
package app.push.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/** Writes a message to outputStream. */
public final class StreamTransport extends NetUtils {
    public OutputStream outputStream;

    @Override
    public int readBytes(int offset, int length, byte[] target) {
        throw new UnsupportedOperationException("No reading from a stream transport.");
    }

    @Override
    public void writeBytes(int offset, int length, byte[] source) {
        try {
            outputStream.write(source, offset, length);
        } catch (IOException e) {
            // writeBytes declares no checked exception, so an IOException is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
