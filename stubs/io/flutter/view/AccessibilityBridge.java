// Stand-in for the Flutter embedding's AccessibilityBridge (no registry serves Flutter), with the
// minified names the app's code uses: a the root view, e to obtain an event, h to send an
// event of a type for a node, i to send an event.
package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityBridge {
    public final View a;

    public AccessibilityBridge(View rootView) {
        this.a = rootView;
    }

    public AccessibilityEvent e(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(a.getContext().getPackageName());
        event.setSource(a, virtualViewId);
        return event;
    }

    public void h(int nodeId, int eventType) {
        i(e(nodeId, eventType));
    }

    public void i(AccessibilityEvent event) {
        if (a.getParent() != null) {
            a.getParent().requestSendAccessibilityEvent(a, event);
        }
    }
}
