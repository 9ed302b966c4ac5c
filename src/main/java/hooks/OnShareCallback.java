package hooks;

import app.bridge.ShareCore;
import app.bridge.ShareData;

/** Called with a share's content just before it is dispatched. */
public interface OnShareCallback {
    void onShare(ShareCore platform, ShareData content);
}
