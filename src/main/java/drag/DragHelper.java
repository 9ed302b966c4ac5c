package drag;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Field;

/** The drag helper of a swipe-dismiss behaviour, read from the behaviour; settles its view. */
public final class DragHelper {
    public final ViewDragHelper helper;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** Null while the behaviour has no drag helper yet. */
    public static DragHelper of(SwipeDismissBehavior behavior) {
        try {
            Field field = SwipeDismissBehavior.class.getDeclaredField("viewDragHelper");
            field.setAccessible(true);
            ViewDragHelper helper = (ViewDragHelper) field.get(behavior);
            return helper == null ? null : new DragHelper(helper);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean continueSettling() {
        return this.helper.continueSettling(true);
    }
}
