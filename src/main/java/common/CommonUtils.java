package common;

/** The ordinals 1..count of an enum's values, and string joins. */
public final class CommonUtils {
    public static int[] ordinals(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
