package app.dispatch2;

import app.camera.dispatch.PreviewCase;

/** Hands a preview's surface requests to the surface provider the preview was given. */
public class PreviewSurfaceCallback {
    public final PreviewCase preview;

    public PreviewSurfaceCallback(PreviewCase preview) {
        this.preview = preview;
    }
}
