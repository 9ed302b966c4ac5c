/*
 * Joins two or three strings by plain concatenation with nothing added between them; a null
 * argument appears as the text "null".
 */
package format;

/** String joins for keys, paths and stored lists. */
public final class ErrorFormatter {
    public static String concat(String first, String second) {
        return first + second;
    }

    public static String joinWithSeparator(String first, String separator, String second) {
        return first + separator + second;
    }

    public static String format(String first, String second, String third) {
        return first + second + third;
    }
}
