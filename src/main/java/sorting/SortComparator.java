/*
 * Orders routing candidates by ascending priority with Integer.compare, which cannot overflow as
 * subtraction could; any non-Candidate argument fails its cast.
 */
package sorting;

import routing.Candidate;

import java.util.Comparator;

/** Kind 1 orders host candidates by priority, lowest first. */
public final class SortComparator implements Comparator<Object> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((Candidate) a).priority, ((Candidate) b).priority);
    }
}
