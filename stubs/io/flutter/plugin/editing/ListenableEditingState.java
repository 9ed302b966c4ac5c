// Stand-in for the Flutter embedding's ListenableEditingState (no registry serves Flutter): the
// editable text, with minified names a (add a listener), e (remove one), f (replace the state).
package io.flutter.plugin.editing;

import android.text.SpannableStringBuilder;
import android.view.View;

import app.channel.model.EditingState;

import java.util.ArrayList;
import java.util.List;

public class ListenableEditingState extends SpannableStringBuilder {
    public final View view;
    public final List<Object> listeners = new ArrayList<>();

    public ListenableEditingState(EditingState state, View view) {
        this.view = view;
        if (state != null) {
            f(state);
        }
    }

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void e(Object listener) {
        listeners.remove(listener);
    }

    public void f(EditingState state) {
        replace(0, length(), state.text);
    }
}
