package app.camera.dispatch;

import androidx.camera.core.impl.DeferrableSurface;

/** Tracks the surface currently in use; update() lets go of it once it has been closed. */
public final class SurfaceTracker {
    public DeferrableSurface currentSurface;

    public SurfaceTracker(DeferrableSurface currentSurface) {
        this.currentSurface = currentSurface;
    }

    public void update() {
        if (currentSurface != null && currentSurface.isClosed()) {
            currentSurface = null;
        }
    }
}
