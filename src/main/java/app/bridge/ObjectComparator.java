/*
 * Orders values by their natural order and puts null before everything; the same reference,
 * including two nulls, compares equal.
 */
package app.bridge;

import java.util.Comparator;

/** Kind 7: orders comparable values naturally, with null first. */
public final class ObjectComparator implements Comparator<Object> {
    public final int kind;

    public ObjectComparator(int kind) {
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object left, Object right) {
        if (left == right) {
            return 0;
        }
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        // Both values are non-null here, and a value that isn't Comparable throws
        // ClassCastException.
        return ((Comparable<Object>) left).compareTo(right);
    }
}
