package bytes;

import java.nio.charset.StandardCharsets;

/** Big-endian byte reader over data, from pos up to limit. */
public final class ByteReader {
    public final byte[] data;
    public int pos;
    public final int limit;

    public ByteReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public void skipBytes(int count) {
        pos += count;
    }

    public int readUnsignedByte() {
        return data[pos++] & 0xff;
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | readUnsignedByte();
        }
        return value;
    }

    /** A NUL-terminated string (the terminator is skipped), or null at the limit. */
    public String readString() {
        if (pos >= limit) {
            return null;
        }
        int end = pos;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String text = new String(data, pos, end - pos, StandardCharsets.UTF_8);
        pos = end < limit ? end + 1 : end;
        return text;
    }
}
