/*
 * Serves reads from an in-memory byte range and refuses all writes.
 */
package app.push.util;

/** Reads a message from buffer, from position up to endPosition. */
public final class ByteArrayTransport extends NetUtils {
    public byte[] buffer;
    public int position;
    public int endPosition;

    @Override
    public int readBytes(int offset, int length, byte[] target) {
        // Copies only what is left before endPosition, so asking for 10 bytes with 4 left returns
        // 4, and with none left it returns 0.
        int count = Math.min(length, endPosition - position);
        System.arraycopy(buffer, position, target, offset, count);
        position += count;
        return count;
    }

    @Override
    public void writeBytes(int offset, int length, byte[] source) {
        throw new UnsupportedOperationException("No writing to a byte array transport.");
    }
}
