// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): CameraX's executors.
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
