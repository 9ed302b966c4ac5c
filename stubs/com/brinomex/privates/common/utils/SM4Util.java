// Stand-in for the push core's payload cipher (closed push SDK, no registry serves it): a vendor
// payload is Base64 of SM4 (ECB, PKCS#7 padding) under a key that is the MD5 of the push app key.
// BouncyCastle does the cipher.
package com.brinomex.privates.common.utils;

import android.util.Base64;

import com.brinomex.privates.common.global.MTGlobal;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SM4Util {

    /** The plain text of an encoded payload, or null when it can't be decoded. */
    public static String decodeMessage(String encoded) {
        try {
            String appKey = MTGlobal.getAppKey(MTGlobal.context);
            if (encoded == null || encoded.isEmpty() || appKey == null) {
                return null;
            }
            byte[] key = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            cipher.init(false, new KeyParameter(key));
            byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            length += cipher.doFinal(out, length);
            return new String(out, 0, length, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            return null;
        }
    }
}
