// Stand-in for a Tink internal under a renamed package (AES-CTR-HMAC key parts; their Tink twins have private constructors).
package aead;

import bytes.ByteArrayWrapper;

/** An AES-CTR-HMAC key: parameters, the two key materials, the output prefix and the id. */
public class AesCtrHmacKey {
    public final AesCtrHmacParams params;
    public final Object aesKey;
    public final Object hmacKey;
    public final ByteArrayWrapper outputPrefix;
    public final Integer id;

    public AesCtrHmacKey(AesCtrHmacParams params, Object aesKey, Object hmacKey, ByteArrayWrapper outputPrefix, Integer id) {
        this.params = params;
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
        this.outputPrefix = outputPrefix;
        this.id = id;
    }
}
