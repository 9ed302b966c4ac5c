// Stand-in for an appcompat internal under a renamed package (the action-mode wrapper parts).
package androidx.appcompat.view.menu;

import android.content.Context;

import menuitem.CompatMenuItem;

/** A framework MenuItem over a support one. */
public class a_2 extends MenuItemWrapperICS {
    public a_2(Context context, CompatMenuItem item) {
        super(context, item);
    }
}
