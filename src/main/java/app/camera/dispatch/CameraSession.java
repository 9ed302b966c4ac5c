package app.camera.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera session being opened: its state, the failure that ended it, and the resources it
 * closes when it is cleaned up.
 */
public class CameraSession {
    public int state;
    public Throwable failure;
    public final List<AutoCloseable> resources = new ArrayList<>();

    public void updateState(int state) {
        this.state = state;
    }

    /** Closes every resource of the session, newest first; a failing close does not stop the rest. */
    public void cleanUp() {
        for (int i = resources.size() - 1; i >= 0; i--) {
            try {
                resources.get(i).close();
            } catch (Exception e) {
                android.util.Log.w("CameraSession", "Unable to close " + resources.get(i), e);
            }
        }
        resources.clear();
    }
}
