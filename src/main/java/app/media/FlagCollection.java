/*
 * The flags are the keys of a SparseBooleanArray, and contains returns the value stored for a key,
 * which is false for an absent key.
 */
package app.media;

import android.util.SparseBooleanArray;

/** A fixed set of int flags. */
public final class FlagCollection {
    public final SparseBooleanArray flags;

    public FlagCollection(SparseBooleanArray flags) {
        this.flags = flags;
    }

    public boolean contains(int flag) {
        return flags.get(flag);
    }

    /**
     * Counts the stored keys, including any mapped to false.
     */
    public int size() {
        return flags.size();
    }
}
