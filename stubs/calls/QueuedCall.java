// Stand-in for a retrofit internal under a renamed package (its call adapter parts are not public).
package calls;

/** A call that runs asynchronously and reports to a completion. */
public interface QueuedCall extends RemoteCall {
    void enqueue(callbacks.CallCompletion completion);
}
