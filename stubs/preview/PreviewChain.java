// Stand-in for a CameraX internal under a renamed package (camera-core 1.4, not served).
package preview;

import concurrent.FutureResult;

/** A preview stage and the next one. */
public class PreviewChain {
    public interface Stage {
        FutureResult<Object> awaitReady();
    }

    public final Stage next;

    public PreviewChain(Stage next) {
        this.next = next;
    }
}
