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

    /** The listener that hears how the action ended. */
    public Object getListener() {
        return dispatcher.listener;
    }

    /** The platform the action runs on. */
    public Object getCore() {
        return dispatcher.platform;
    }

    /** Runs the action once the step before it is done. */
    public void proceed() {
        dispatcher.execute(action, payload);
    }
}
