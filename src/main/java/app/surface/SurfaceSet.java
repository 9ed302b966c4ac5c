package app.surface;

import androidx.camera.core.impl.DeferrableSurface;

import java.util.ArrayList;

/** The surfaces of one capture session, used and released together. */
public class SurfaceSet extends ArrayList<DeferrableSurface> {
}
