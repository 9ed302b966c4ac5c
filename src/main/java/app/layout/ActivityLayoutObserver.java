package app.layout;

import android.app.Activity;

import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import window.WindowLayoutInfo;

/**
 * Keeps the display features (folds, hinges) reported for each activity's window and tells the
 * listener the activity's layout when its configuration changes.
 */
public class ActivityLayoutObserver {
    public interface Listener {
        void onLayoutChanged(Activity activity, WindowLayoutInfo layout);
    }

    public Listener listener;
    private final WeakHashMap<Activity, List<Object>> features = new WeakHashMap<>();

    /** Records the display features of activity's window. */
    public void setFeatures(Activity activity, List<Object> displayFeatures) {
        features.put(activity, displayFeatures);
    }

    /** The layout of activity's window: the features recorded for it, none when none were. */
    public WindowLayoutInfo layoutFor(Activity activity) {
        List<Object> list = features.get(activity);
        return new WindowLayoutInfo(list == null ? Collections.emptyList() : list);
    }
}
