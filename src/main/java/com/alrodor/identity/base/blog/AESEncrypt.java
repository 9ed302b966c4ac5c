/*
 * Static crypto helpers built on the standard JCA Cipher API. encrypt runs AES in CBC mode with
 * PKCS5 padding, using key and IV bytes supplied by the caller. decrypt runs RSA with PKCS1
 * padding, using a private key that getPrivateKey builds from a Base64 string. The two methods
 * share no state.
 */
package com.alrodor.identity.base.blog;

import android.util.Base64;

import com.alrodor.identity.base.log.xLogger;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {

    /**
     * Returns null instead of throwing on any failure, such as a key that is not 16, 24 or 32
     * bytes long or an IV that is not 16 bytes, so callers must check the result.
     */
    public static byte[] encrypt(byte[] src, byte[] keyStr, byte[] iv) {
        byte[] encrypted = null;
        try {
            IvParameterSpec spec = new IvParameterSpec(iv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyStr, "AES"), spec);
            encrypted = cipher.doFinal(src);
        } catch (Exception e) {
            xLogger.d("Exception:" + e);
        }
        return encrypted;
    }

    /**
     * Unlike encrypt, failures propagate as checked exceptions; keyStr must be the Base64 text of
     * a PKCS#8-encoded RSA private key.
     */
    public static byte[] decrypt(byte[] src, String keyStr) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(keyStr));
        return cipher.doFinal(src);
    }

    private static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is unchecked
        // and so is not among the declared exceptions.
        byte[] decodedKey = Base64.decode(key, Base64.DEFAULT);
        // 得到私钥
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodedKey);
        KeyFactory kf = KeyFactory.getInstance("RSA");

        return kf.generatePrivate(keySpec);
    }
}
