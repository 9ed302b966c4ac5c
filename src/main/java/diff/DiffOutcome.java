package diff;

import androidx.recyclerview.widget.ListUpdateCallback;

/** A computed list diff, applied as update calls. */
public interface DiffOutcome {
    void applyTo(ListUpdateCallback callback);
}
