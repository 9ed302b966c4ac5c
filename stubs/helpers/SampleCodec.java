// Stand-in for a media player library internal under a renamed package (no public twin).
package helpers;

import java.nio.charset.StandardCharsets;

/** Encodes a sample as its format's name, a NUL, then the bytes. */
public final class SampleCodec {
    public static byte[] encode(byte[] data, String format) {
        byte[] name = (format == null ? "" : format).getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[name.length + 1 + data.length];
        System.arraycopy(name, 0, out, 0, name.length);
        System.arraycopy(data, 0, out, name.length + 1, data.length);
        return out;
    }
}
