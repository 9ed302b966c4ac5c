package app.bridge2;

/** A named counter of the mipush extra list; two entries are equal when their names are. */
public final class CountEntry {
    public String name;
    public int count;

    @Override
    public boolean equals(Object o) {
        return o instanceof CountEntry && name != null && name.equals(((CountEntry) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
