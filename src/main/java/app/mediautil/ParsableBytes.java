/*
 * Reads unsigned bytes and 4-byte big-endian ints from a byte array, moving position forward one
 * step per byte read.
 */
package app.mediautil;

/** Big-endian reader over a byte array, from position up to limit. */
public final class ParsableBytes {
    public final byte[] data;
    public int position;
    public final int limit;

    public ParsableBytes(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    public int bytesLeft() {
        return limit - position;
    }

    /**
     * The mask turns a byte such as -1 into 255; reading past the array's end throws.
     */
    public int readUnsignedByte() {
        return data[position++] & 0xff;
    }

    /**
     * The bytes 0x01 0x02 0x03 0x04 give 0x01020304; a first byte of 0x80 or more gives a negative
     * int.
     */
    public int readInt() {
        return readUnsignedByte() << 24 | readUnsignedByte() << 16 | readUnsignedByte() << 8 | readUnsignedByte();
    }
}
