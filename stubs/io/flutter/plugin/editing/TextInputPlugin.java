// Stand-in for the Flutter embedding's TextInputPlugin (no registry serves Flutter), with the
// minified field and method names the app's code uses: a the view, b the input method manager,
// e the input target, f the configuration, h the editable, i a pending restart, m the editable
// bounds, o the last state from the framework, p whether a platform view holds the input.
package io.flutter.plugin.editing;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.channel.model.EditingState;
import app.channel.model.InputConfiguration;
import app.input.InputTarget;

public class TextInputPlugin {
    public final View a;
    public final InputMethodManager b;
    public InputTarget e = new InputTarget(1, 0, 0);
    public InputConfiguration f;
    public ListenableEditingState h;
    public boolean i;
    public Rect m;
    public EditingState o;
    public boolean p;

    public TextInputPlugin(View view) {
        this.a = view;
        this.b = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.h = new ListenableEditingState(null, view);
    }

    /** Lets go of the platform view that held the input, if any. */
    public void d() {
        if (e.type == 3) {
            p = false;
        }
    }

    /** Applies a configuration's autofill settings to the view. */
    public void e(InputConfiguration configuration) {
        a.setImportantForAutofill(configuration != null && configuration.autofill != null
                ? View.IMPORTANT_FOR_AUTOFILL_YES : View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }
}
