package strings;

/** Joins the parts of a key or message. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
