package app.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Creates a crypto primitive for an algorithm, from the given provider or the default lookup. */
public interface CryptoEngine {
    Object getDigest(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
