package app.bridge;

/** An action waiting for the privacy prompt: what to run, with what, through which dispatcher. */
public final class ShareTask {
    public final int action;
    public final ShareDispatcher dispatcher;
    public final Object payload;

    public ShareTask(int action, ShareDispatcher dispatcher, Object payload) {
        this.action = action;
        this.dispatcher = dispatcher;
        this.payload = payload;
    }
}
