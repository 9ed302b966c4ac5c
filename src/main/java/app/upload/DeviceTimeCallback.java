package app.upload;

import app.bridge.ResultCallback;
import app.bridge.ShareUtils;

import com.mob.tools.utils.DH;

/** With the device facts gathered, asks the server for its config and hands the reply on. */
public final class DeviceTimeCallback implements DH.DHResponder {
    public final ServerApi server;
    public final ResultCallback callback;

    public DeviceTimeCallback(ServerApi server, ResultCallback callback) {
        this.server = server;
        this.callback = callback;
    }

    @Override
    public void onResponse(DH.DHResponse res) {
        try {
            callback.onCallback(server.getServerConfig(res.getDeviceKey()));
        } catch (Throwable t) {
            ShareUtils.reportError(t);
        }
    }
}
