/*
 * Encodes protobuf fields (varints, tags and length-delimited UTF-8 strings) into a fixed byte
 * buffer. Every write goes through writeByte. When the buffer is full, writeByte flushes it to
 * stream if one is set, and otherwise throws an overflow exception. The static compute methods
 * give encoded sizes ahead of time, so a caller can size the buffer before writing.
 */
package app.proto;

import app.push.util.CodedOutputOverflowException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes protobuf wire format into buffer from position up to limit; when the buffer is full
 * and a stream is set, the buffer is flushed to the stream.
 */
public final class CodedOutput {
    public OutputStream stream;
    public byte[] buffer;
    public int position;
    public int limit;

    public CodedOutput(int size) {
        this.buffer = new byte[size];
        this.limit = size;
    }

    /**
     * Counts 7-bit groups: 1 byte below 128, 2 below 16384, and so on. Any negative int has its
     * top bit set and takes 5.
     */
    public static int computeVarintSize(int value) {
        if ((value & ~0x7F) == 0) return 1;
        if ((value & ~0x3FFF) == 0) return 2;
        if ((value & ~0x1FFFFF) == 0) return 3;
        if ((value & ~0xFFFFFFF) == 0) return 4;
        return 5;
    }

    /**
     * Only the field number is shifted here, because the wire type sits in the low 3 bits and
     * never changes the size. For example, field 1 gives 8, which is one byte.
     */
    public static int computeTagSize(int field) {
        return computeVarintSize(field << 3);
    }

    public static int computeStringSize(int field, String value) {
        // The length is the UTF-8 byte count, not the char count, so "é" adds 2 bytes.
        int length = value.getBytes(StandardCharsets.UTF_8).length;
        return computeTagSize(field) + computeVarintSize(length) + length;
    }

    public void writeByte(int value) throws IOException {
        // After a flush, position goes back to 0 and the buffer is reused. Bytes already passed to
        // the stream stay written.
        if (position == limit) {
            if (stream == null) {
                throw new CodedOutputOverflowException();
            }
            stream.write(buffer, 0, position);
            position = 0;
        }
        buffer[position++] = (byte) value;
    }

    public void writeVarint(int value) throws IOException {
        // For example, 300 writes 0xAC (44 with the continuation bit) and then 2. The unsigned
        // shift ends a negative value after 5 bytes.
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
    }

    public void writeTag(int field, int wireType) throws IOException {
        writeVarint((field << 3) | wireType);
    }

    public void writeString(int field, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Wire type 2 marks a length-delimited field, so the byte length must follow the tag
        // before the bytes themselves.
        writeTag(field, 2);
        writeVarint(bytes.length);
        for (byte b : bytes) {
            writeByte(b);
        }
    }
}
