package androidx.recyclerview.widget;

import java.util.List;

/** One submitted diff of a list differ: b its generation, d the new list, e the differ. */
public class e_2 {
    public final int b;
    public final List d;
    public final h e;

    public e_2(h differ, List newList, int generation) {
        this.e = differ;
        this.d = newList;
        this.b = generation;
    }
}
