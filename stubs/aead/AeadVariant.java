// Stand-in for a Tink internal under a renamed package (AES-CTR-HMAC key parts; their Tink twins have private constructors).
package aead;

public enum AeadVariant {
    NO_PREFIX, ID_PREFIX, LEGACY_PREFIX
}
