// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a function that answers with a future.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFunction<I, O> {
    ListenableFuture<O> apply(I input) throws Exception;
}
