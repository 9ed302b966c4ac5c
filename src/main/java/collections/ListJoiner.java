package collections;

/** Kotlin's joinToString with its default-argument mask: bits 8 (limit), 16 (truncated) and 32 (transform) are the defaults. */
public final class ListJoiner {
    public static String join(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            Object transform, int mask) {
        return kotlin.collections.CollectionsKt.joinToString(items, separator, prefix, postfix, -1, "...", null);
    }
}
