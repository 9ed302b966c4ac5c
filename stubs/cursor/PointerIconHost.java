// Stand-in for a Flutter embedding internal under a renamed package (no registry serves Flutter).
package cursor;

import android.view.PointerIcon;

/** A view whose pointer icon can be set. */
public interface PointerIconHost {
    void setPointerIcon(PointerIcon icon);
}
