// Stand-in for a retrofit internal under a renamed package (its call adapter parts are not public).
package calls;

import java.util.concurrent.CompletableFuture;

/** The future of a queued call; cancelling it leaves the call to finish unheard. */
public class CallFuture extends CompletableFuture<Object> {
    public final QueuedCall call;

    public CallFuture(QueuedCall call) {
        this.call = call;
    }
}
