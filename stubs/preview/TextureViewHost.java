// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package preview;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

/** A TextureView preview and the completer of its next frame. */
public class TextureViewHost {
    public final AtomicReference<CallbackToFutureAdapter.Completer<Object>> nextFrameCompleter = new AtomicReference<>();
}
