/*
 * Turns bytes into lower-case hex text, two characters per byte, high nibble first.
 */
package app.push.util;

/** Lower-case hex digits of bytes. */
public final class HexCoder {
    static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexCoder() {
    }

    public static char[] encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension: byte 0xAB (-85) shifts to -6, masks to 10 and gives
            // 'a'; its low nibble gives 'b'.
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return out;
    }
}
