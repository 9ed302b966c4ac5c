// Stand-in for a CameraX camera2 internal under a renamed package (camera-camera2 1.4, not served).
package quirks;

import androidx.camera.core.impl.Quirks;

import java.util.ArrayList;

/** The quirks of this device: none are known under Robolectric or on an unlisted device. */
public final class QuirkRegistry {
    public static final Quirks quirks = new Quirks(new ArrayList<>());
}
