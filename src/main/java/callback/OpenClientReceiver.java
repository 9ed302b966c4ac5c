package callback;

import app.push.callback.PushCallback;

/** An app receiver of the open client; it takes no third-party click callbacks. */
public abstract class OpenClientReceiver implements PushCallback {
}
