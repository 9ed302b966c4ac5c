// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): the stream settings chosen for a use case.
package androidx.camera.core.impl;

public abstract class StreamSpec {
}
