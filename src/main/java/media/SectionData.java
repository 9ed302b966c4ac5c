/*
 * Holds a fixed array of decoded entries, built from a list or an array, with indexed access and a
 * readable string form.
 */
package media;

import java.util.Arrays;
import java.util.List;

/** The entries decoded from one section. */
public final class SectionData {
    public final ParcelableEntry[] entries;

    public SectionData(List<? extends ParcelableEntry> entries) {
        // Copies the list into a new array, so later changes to the list do not show here.
        this.entries = entries.toArray(new ParcelableEntry[0]);
    }

    public SectionData(ParcelableEntry[] entries) {
        // Keeps the given array itself, so the caller's later writes to it show here.
        this.entries = entries;
    }

    public int length() {
        return entries.length;
    }

    public ParcelableEntry get(int index) {
        return entries[index];
    }

    @Override
    public String toString() {
        return "entries=" + Arrays.toString(entries);
    }
}
