package app.dispatch2;

import android.view.SurfaceView;

/** A camera preview shown in a SurfaceView: the view and the renderer that hands its surface to requests. */
public class DispatchSession {
    public final SurfaceView surfaceView;
    public final SurfaceController renderer;

    public DispatchSession(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.renderer = new SurfaceController(this);
        surfaceView.getHolder().addCallback(renderer);
    }
}
