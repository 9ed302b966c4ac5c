package app.lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists made from arrays. */
public final class ListFactory {
    private ListFactory() {
    }

    /** A new modifiable list of the array's elements, in order; nulls are kept. */
    public static List<Object> fromArray(Object[] elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
