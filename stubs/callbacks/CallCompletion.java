// Stand-in for a retrofit internal under a renamed package (its call adapter parts are not public).
package callbacks;

import calls.CallFuture;

/** Completes the future with the call's body or failure. */
public class CallCompletion {
    public final CallFuture future;

    public CallCompletion(CallFuture future) {
        this.future = future;
    }

    public void onResponse(Object body) {
        future.complete(body);
    }

    public void onFailure(Throwable t) {
        future.completeExceptionally(t);
    }
}
