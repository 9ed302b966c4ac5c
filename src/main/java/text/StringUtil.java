/*
 * Joins two or three strings in order; a null part becomes the text "null".
 */
package text;

/** String joins. */
public final class StringUtil {
    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }
}
