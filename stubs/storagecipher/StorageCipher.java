// Stand-in for a flutter_secure_storage plugin internal under a renamed package (no registry serves Flutter plugins).
package storagecipher;

import android.content.Context;

/** Encrypts and decrypts stored values; clearStoredKey forgets the wrapped key. */
public interface StorageCipher {
    boolean isSupported();

    byte[] encrypt(byte[] input) throws Exception;

    byte[] decrypt(byte[] input) throws Exception;

    void clearStoredKey(Context context);
}
