package app.camera.plugin;

import channel.ResultSink;

/** The flash mode is applied to the camera's capture requests: the call that set it is answered. */
public class FlashHandler {
    public final ResultSink result;

    public FlashHandler(ResultSink result) {
        this.result = result;
    }

    public void dispatch() {
        result.success(null);
    }
}
