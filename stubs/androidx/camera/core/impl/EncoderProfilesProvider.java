// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the encoder profiles of each quality.
package androidx.camera.core.impl;

public interface EncoderProfilesProvider {
    boolean hasProfile(int quality);

    EncoderProfilesProxy getAll(int quality);
}
