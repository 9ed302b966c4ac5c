// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

/** A future CameraX chains on. */
public interface FutureResult<T> extends ListenableFuture<T> {
}
