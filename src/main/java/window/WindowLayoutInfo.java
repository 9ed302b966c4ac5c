/*
 * Value holder for a list of display features; its equality, hash code and string form all come
 * from that list, so two instances built from equal lists are equal.
 */
package window;

import collections.ListJoiner;

import java.util.List;

public final class WindowLayoutInfo {

    public final Object displayFeatures;

    public WindowLayoutInfo(List list) {
        displayFeatures = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than an instanceof match.
        if (obj == null || !WindowLayoutInfo.class.equals(obj.getClass())) {
            return false;
        }
        return displayFeatures.equals(((WindowLayoutInfo) obj).displayFeatures);
    }

    @Override
    public final int hashCode() {
        return displayFeatures.hashCode();
    }

    @Override
    public final String toString() {
        // Joins the features with ", " inside a "WindowLayoutInfo{ DisplayFeatures[ ... ] }"
        // wrapper; the cast needs displayFeatures to be iterable.
        return ListJoiner.join((Iterable) displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", null, 56);
    }
}
