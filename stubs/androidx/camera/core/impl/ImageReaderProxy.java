// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): an image reader.
package androidx.camera.core.impl;

import androidx.camera.core.ImageProxy;

public interface ImageReaderProxy {
    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy imageReader);
    }

    ImageProxy acquireNextImage();

    ImageProxy acquireLatestImage();
}
