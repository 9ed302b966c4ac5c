package com.alrodor.identity.util;

import android.util.Base64;

import com.alrodor.identity.base.log.xLogger;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keys of the session: the Base64 access key that signs the verify WebSocket (handed in by the
 * init step, none by default), and the AES key and IV per certify id that open the encrypted
 * ResultObject of the API responses.
 */
public class IdentityUtils {
    private static volatile String sAccessKey;
    private static final Map<String, byte[][]> sResultKeys = new ConcurrentHashMap<>();

    public static void setAccessKey(String base64Key) {
        sAccessKey = base64Key;
    }

    /**
     * The Base64 access key, or null before the init step set one.
     */
    public static String gk() {
        return sAccessKey;
    }

    public static void setResultKey(String certifyId, byte[] key, byte[] iv) {
        sResultKeys.put(certifyId, new byte[][]{key, iv});
    }

    /**
     * Opens a Base64 AES/CBC/PKCS5 ResultObject with the key of its certify id. Without a key,
     * or when it does not open, the text is returned as it came.
     */
    public static String sd(byte[] data, String certifyId) {
        byte[][] keyIv = certifyId == null ? null : sResultKeys.get(certifyId);
        if (data == null || keyIv == null) {
            return data == null ? null : new String(data, StandardCharsets.UTF_8);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyIv[0], "AES"), new IvParameterSpec(keyIv[1]));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            xLogger.e("IdentityUtils sd error: " + e);
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
