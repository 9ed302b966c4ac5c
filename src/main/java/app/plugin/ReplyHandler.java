package app.plugin;

/** Reads Dart's answer to a camera event, as the camera plugin's reply handler does. */
public class ReplyHandler extends app.camera.plugin.ReplyHandler {
    public ReplyHandler(Object result, String channelName, int kind) {
        super(result, channelName, kind);
    }
}
