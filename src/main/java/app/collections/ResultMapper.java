/*
 * A read-only list over an array snapshot taken by copyOf. AbstractList's add, set and remove
 * throw, since only get and size are overridden.
 */
package app.collections;

import java.util.AbstractList;
import java.util.Collection;

/** An unmodifiable copy of a list, in its order. */
public final class ResultMapper extends AbstractList<Object> {
    private final Object[] items;

    private ResultMapper(Object[] items) {
        this.items = items;
    }

    /**
     * An existing ResultMapper is returned as is, not copied, because its array never changes.
     */
    public static ResultMapper copyOf(Collection<?> items) {
        return items instanceof ResultMapper ? (ResultMapper) items : new ResultMapper(items.toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
