package app.camera.dispatch;

import app.encoder.SurfaceListener;

/** An encoder input that hands each new input surface to its listener. */
public class SurfaceOwner {
    public SurfaceListener surfaceListener;
}
