package text;

/** Joins a key's prefix and its id. */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static String concat(String prefix, String id) {
        return prefix + id;
    }
}
