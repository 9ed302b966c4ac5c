package listutil;

import java.util.List;

/** List helpers: the first item or a default, the last item. */
public final class ListMapper {
    public static Object firstOrDefault(List<?> list, Object def) {
        return list.isEmpty() ? def : list.get(0);
    }

    public static Object last(List<?> list) {
        if (list.isEmpty()) {
            throw new java.util.NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}
