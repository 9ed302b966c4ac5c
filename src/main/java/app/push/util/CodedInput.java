/*
 * Decodes tags, varints and UTF-8 strings from a slice of one byte array, moving position forward
 * and checking every read against limit. A caller loops on readTag until it returns 0, reads each
 * field's value by its wire type, and calls skipField for fields it does not know.
 */
package app.push.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads protobuf wire format from a byte range. lastTag is the last tag read (0 at the end);
 * malformed input throws IllegalStateException.
 */
public final class CodedInput {
    public final byte[] buffer;
    public int position;
    public final int limit;
    public int lastTag;

    /**
     * limit is an absolute index into buffer, so offset 5 and length 10 read indices 5 through 14.
     */
    public CodedInput(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    private byte readByte() {
        if (position == limit) {
            throw new IllegalStateException("While parsing a protocol message, the input ended unexpectedly.");
        }
        return buffer[position++];
    }

    public int readTag() {
        // Running out of bytes exactly at a tag boundary is the normal end and gives 0, while a
        // zero varint read as a tag counts as malformed.
        if (position == limit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readVarint();
        if (lastTag == 0) {
            throw new IllegalStateException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    /**
     * Base-128, low group first: each byte adds its low seven bits at the next shift, and a byte
     * with the top bit clear (non-negative) ends the number, so 0x96 0x01 gives 22 + 128 = 150.
     * More than five bytes throws.
     */
    public int readVarint() {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 7) {
            byte b = readByte();
            result |= (b & 0x7F) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw new IllegalStateException("CodedInput encountered a malformed varint.");
    }

    public String readString() {
        int length = readVarint();
        // The length is checked against the bytes left before the string is built; a varint whose
        // fifth byte sets bit 31 comes back negative and is refused here too.
        if (length < 0 || length > limit - position) {
            throw new IllegalStateException("While parsing a protocol message, the input ended unexpectedly.");
        }
        String value = new String(buffer, position, length, StandardCharsets.UTF_8);
        position += length;
        return value;
    }

    private void skipRawBytes(int length) {
        if (length < 0 || length > limit - position) {
            throw new IllegalStateException("While parsing a protocol message, the input ended unexpectedly.");
        }
        position += length;
    }

    /** Skips the field of a tag; false at an end-group tag. */
    public boolean skipField(int tag) {
        // The low three bits of a tag are the wire type: 0 varint, 1 eight fixed bytes, 2
        // length-prefixed, 5 four fixed bytes, 4 end group; type 3 and types 6 and 7 throw.
        switch (tag & 7) {
            case 0:
                readVarint();
                return true;
            case 1:
                skipRawBytes(8);
                return true;
            case 2:
                skipRawBytes(readVarint());
                return true;
            case 5:
                skipRawBytes(4);
                return true;
            case 4:
                return false;
            default:
                throw new IllegalStateException("Protocol message tag had invalid wire type.");
        }
    }
}
