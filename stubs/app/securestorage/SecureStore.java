// Stand-in for a flutter_secure_storage plugin internal under a renamed package (no registry serves Flutter plugins).
package app.securestorage;

import javax.crypto.Cipher;

/** The secure store's cipher, rebuilt from an unlocked Cipher by its provider. */
public class SecureStore {
    public interface CipherProvider {
        Object create(Object source, Cipher cipher) throws Exception;
    }

    public Object storageCipher;
    public CipherProvider cipherProvider;
    public Object source;
}
