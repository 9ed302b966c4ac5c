// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a use case's configuration.
package androidx.camera.core.impl;

public interface UseCaseConfig<T> {
}
