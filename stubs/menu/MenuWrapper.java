// Stand-in for an appcompat internal under a renamed package (the action-mode wrapper parts).
package menu;

import android.content.Context;

import androidx.appcompat.view.menu.MenuWrapperICS;

public class MenuWrapper extends MenuWrapperICS {
    public MenuWrapper(Context context, CompatMenu menu) {
        super(context, menu);
    }
}
