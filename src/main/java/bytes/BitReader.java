/*
 * Every method shares one bit offset that starts at zero; seeks and skips only move it, and reads
 * consume bits from it, with the most significant bit first.
 */
package bytes;

/** Reads bits most significant first from data, up to limit bytes. */
public final class BitReader {
    public final byte[] data;
    public final int limit;
    private int bitOffset;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    public int bytePosition() {
        return bitOffset / 8;
    }

    public void seekBits(int position) {
        bitOffset = position;
    }

    public void skipBits(int count) {
        bitOffset += count;
    }

    public void skipBytes(int count) {
        bitOffset += count * 8;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitOffset++) {
            // Takes byte bitOffset>>3 and shifts it so that the bit at position bitOffset&7,
            // counted from the top, lands lowest. For byte 0xA0, readBits(3) gives 101, which is
            // 5.
            value = value << 1 | (data[bitOffset >> 3] >> (7 - (bitOffset & 7)) & 1);
        }
        return value;
    }

    public void readBytes(byte[] out, int count) {
        for (int i = 0; i < count; i++) {
            out[i] = (byte) readBits(8);
        }
    }
}
