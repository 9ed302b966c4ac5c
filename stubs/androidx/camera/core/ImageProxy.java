// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): an image from a camera reader.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    /** The frame as an ARGB bitmap, as CameraX converts it. */
    android.graphics.Bitmap toBitmap();

    @Override
    void close();
}
