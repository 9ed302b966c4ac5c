package app.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** Picks a provider and creates the primitive named. */
public interface CryptoEngineFactory {
    Object getCipherInstance(String name) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
