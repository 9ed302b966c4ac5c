/*
 * Builds key text by putting the prefix before the value; a null value gives the text "null".
 */
package strings;

/** Key text helpers. */
public final class StringUtils {
    private StringUtils() {
    }

    public static String withPrefix(Integer value, String prefix) {
        return prefix + value;
    }
}
