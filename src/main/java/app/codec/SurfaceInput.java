package app.codec;

import app.camera.dispatch.SurfaceOwner;

/** An encoder input fed through a surface rather than through buffers. */
public class SurfaceInput extends SurfaceOwner {
}
