package app.crypto;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Creates a KeyFactory for an algorithm, from a provider or the default lookup. */
public interface EngineFactory {
    Object getKeyFactory(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}
