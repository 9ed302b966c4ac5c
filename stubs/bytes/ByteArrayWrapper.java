// Stand-in for a Tink internal under a renamed package (AES-CTR-HMAC key parts; their Tink twins have private constructors).
package bytes;

/** Immutable bytes. */
public final class ByteArrayWrapper {
    public final byte[] array;

    public ByteArrayWrapper(byte[] array) {
        this.array = array.clone();
    }
}
