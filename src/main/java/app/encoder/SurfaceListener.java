package app.encoder;

import android.view.Surface;

/** Receives each new input surface of an encoder. */
public interface SurfaceListener {
    void onSurfaceUpdate(Surface surface);
}
