/*
 * Reads the base64 key text from the client cache's store and rebuilds an RSA public key from it.
 */
package app.push.util;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import app.push.task.ClientManager;

/** The push service's public key, stored base64 (X.509) under "PUBLIC_KEY"; null when absent or bad. */
public final class SecurityUtil {
    public static PublicKey getPublicKey(Context context) {
        String encoded = ClientManager.cache().store.getString("PUBLIC_KEY", null);
        if (encoded == null) {
            return null;
        }
        try {
            // Decoding uses NO_WRAP, then an X.509 spec and an RSA key factory. Any decoding or
            // parsing failure is logged and becomes null, so callers only need to check for null.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
        } catch (Exception e) {
            LogUtil.error("SecurityUtil", "bad public key", e);
            return null;
        }
    }
}
