// Stand-in for an appcompat internal under a renamed package (the action-mode wrapper parts).
package actionmode;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

/** A framework ActionMode over a support one, which it keeps as mode. */
public class ActionModeWrapper extends SupportActionModeWrapper {
    public final SupportActionMode mode;

    public ActionModeWrapper(Context context, SupportActionMode mode) {
        super(context, mode);
        this.mode = mode;
    }
}
