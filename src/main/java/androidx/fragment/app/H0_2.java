package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment's pending state change (a special-effects operation): c is its fragment. It
 * completes once every effect in effects has completed, and then runs its completion listeners.
 */
public class H0_2 {
    public final Fragment c;
    public final List<Object> effects = new ArrayList<>();
    public final List<Runnable> completionListeners = new ArrayList<>();
    public boolean complete;

    public H0_2(Fragment fragment) {
        this.c = fragment;
    }

    /** effect has ended; the last one to end completes the operation. */
    public final void c(Object effect) {
        if (effects.remove(effect) && effects.isEmpty() && !complete) {
            complete = true;
            for (Runnable listener : new ArrayList<>(completionListeners)) {
                listener.run();
            }
        }
    }
}
