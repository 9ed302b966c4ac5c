// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package video;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import audio.AudioSourceHandle;

/** Kind 7 releases the audio source and completes the release future. */
public final class MultiRunnable implements Runnable {
    public final int kind;
    public final AudioSourceHandle source;
    public final CallbackToFutureAdapter.Completer<Object> completer;

    public MultiRunnable(int kind, AudioSourceHandle source, CallbackToFutureAdapter.Completer<Object> completer) {
        this.kind = kind;
        this.source = source;
        this.completer = completer;
    }

    @Override
    public void run() {
        source.released = true;
        completer.set(null);
    }
}
