// Stand-in for a library internal under a renamed package: copies a source's items.
package app.collect;

import java.util.ArrayList;
import java.util.List;

public final class ListCopies {
    public static List<Object> copyOf(ItemSource source) {
        return new ArrayList<>(source.items());
    }
}
