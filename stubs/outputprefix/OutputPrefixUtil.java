// Stand-in for a Tink internal under a renamed package (AES-CTR-HMAC key parts; their Tink twins have private constructors).
package outputprefix;

import bytes.ByteArrayWrapper;

import java.nio.ByteBuffer;

/** Output prefixes: none, Tink's (1, then the id) or the legacy one (0, then the id). */
public final class OutputPrefixUtil {
    public static final ByteArrayWrapper EMPTY = new ByteArrayWrapper(new byte[0]);

    public static ByteArrayWrapper forId(int id) {
        return new ByteArrayWrapper(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }

    public static ByteArrayWrapper forLegacyId(int id) {
        return new ByteArrayWrapper(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }
}
