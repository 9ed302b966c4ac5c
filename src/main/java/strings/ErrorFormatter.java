package strings;

/**
 * String building helpers.
 */
public class ErrorFormatter {

    /**
     * A builder holding text followed by label, for further appends.
     */
    public static StringBuilder appendLabel(String text, String label) {
        return new StringBuilder(text).append(label);
    }
}
