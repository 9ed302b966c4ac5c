package com.alrodor.identity.base.blog;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encryption of the liveness frames: one random AES-128 key and IV per session encrypt the images
 * (AESEncrypt), and the server's RSA public key (Base64 X.509) wraps the key and the IV so that
 * only the server can open them.
 */
public class CryptoManager {
    private final byte[] aesKey = new byte[16];
    private final byte[] aesIv = new byte[16];
    private final byte[] aesKeyCypher;
    private final byte[] aesIvCypher;

    public CryptoManager(String base64PublicKey) throws Exception {
        SecureRandom random = new SecureRandom();
        random.nextBytes(aesKey);
        random.nextBytes(aesIv);
        PublicKey publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        aesKeyCypher = rsa(publicKey, aesKey);
        aesIvCypher = rsa(publicKey, aesIv);
    }

    private static byte[] rsa(PublicKey key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public byte[] encrypt(byte[] data) {
        return AESEncrypt.encrypt(data, aesKey, aesIv);
    }

    public byte[] getAESCypher() {
        return aesKeyCypher;
    }

    public byte[] getAESIvCypher() {
        return aesIvCypher;
    }
}
