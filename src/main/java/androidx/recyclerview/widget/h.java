package androidx.recyclerview.widget;

import java.util.Collections;
import java.util.List;

/**
 * An async list differ: a is the update callback, e the current list, f its read-only view and g
 * the generation of the latest submitted diff; a(previous) tells the listener the list changed.
 */
public class h {
    public final ListUpdateCallback a;
    public List e;
    public List f = Collections.emptyList();
    public int g;
    public Listener listener;

    public h(ListUpdateCallback callback) {
        this.a = callback;
    }

    public interface Listener {
        void onCurrentListChanged(List previous, List current);
    }

    public void a(List previous) {
        if (this.listener != null) {
            this.listener.onCurrentListChanged(previous, this.f);
        }
    }
}
