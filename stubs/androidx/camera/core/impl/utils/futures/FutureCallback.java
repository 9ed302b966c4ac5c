// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): a future's result callback.
package androidx.camera.core.impl.utils.futures;

public interface FutureCallback<V> {
    void onSuccess(V result);

    void onFailure(Throwable t);
}
