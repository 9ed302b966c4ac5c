package app.layout;

import android.app.Activity;

import java.util.Collections;

import window.WindowLayoutInfo;

/**
 * Tells the listener an activity's window layout when the activity's configuration changes.
 */
public class ActivityLayoutObserver {
    public interface Listener {
        void onLayoutChanged(Activity activity, WindowLayoutInfo layout);
    }

    public Listener listener;

    /** The layout of activity's window: no display features (folds, hinges) on this device. */
    public WindowLayoutInfo layoutFor(Activity activity) {
        return new WindowLayoutInfo(Collections.emptyList());
    }
}
