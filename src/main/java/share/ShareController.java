package share;

import app.bridge.ShareDispatcher;

import hooks.OnShareCallback;

/** A share's action, the hook told before it runs, and the dispatcher that runs it. */
public final class ShareController {
    public static final class Config {
        public OnShareCallback onShareCallback;
    }

    public final Config config = new Config();
    public final ShareDispatcher dispatcher;
    public final int action;

    public ShareController(ShareDispatcher dispatcher, int action) {
        this.dispatcher = dispatcher;
        this.action = action;
    }

    public static int actionOf(ShareController controller) {
        return controller.action;
    }
}
