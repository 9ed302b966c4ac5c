// Stand-in for a Tink internal under a renamed package (AES-CTR-HMAC key parts; their Tink twins have private constructors).
package aead;

/** Key sizes and output-prefix variant. */
public class AesCtrHmacParams {
    public final int aesKeySize;
    public final int hmacKeySize;
    public final AeadVariant variant;

    public AesCtrHmacParams(int aesKeySize, int hmacKeySize, AeadVariant variant) {
        this.aesKeySize = aesKeySize;
        this.hmacKeySize = hmacKeySize;
        this.variant = variant;
    }

    public boolean hasIdRequirement() {
        return variant != AeadVariant.NO_PREFIX;
    }
}
