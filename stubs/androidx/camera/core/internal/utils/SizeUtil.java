// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): size helpers.
package androidx.camera.core.internal.utils;

import android.util.Size;

public final class SizeUtil {
    public static final Size RESOLUTION_480P = new Size(720, 480);

    public static int getArea(Size size) {
        return size.getWidth() * size.getHeight();
    }
}
