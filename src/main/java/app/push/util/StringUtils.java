/*
 * Builds random ids from a 62-character alphabet with one shared SecureRandom, and hashes text to
 * lowercase hex SHA-1.
 */
package app.push.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

/** Random ids and hashes. */
public final class StringUtils {
    static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    static final SecureRandom random = new SecureRandom();

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each character uniformly. A length of 0 gives an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** SHA-1 of the text as hex; null for null. */
    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                // %02x pads each byte to two digits, so 0x0a becomes "0a", and a 20-byte digest
                // gives 40 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
