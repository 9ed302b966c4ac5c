// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package audio;

import java.util.concurrent.Executor;

/** An audio source and the executor its work runs on. */
public class AudioSourceHandle {
    public final Executor executor;
    public boolean released;

    public AudioSourceHandle(Executor executor) {
        this.executor = executor;
    }
}
