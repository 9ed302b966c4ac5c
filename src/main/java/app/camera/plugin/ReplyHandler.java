package app.camera.plugin;

import android.util.Log;

import channel.ReplyCallback;

import java.util.List;

/**
 * Reads Dart's answer to a camera event sent on channelName: a list of more than one element is an
 * error (code, message, details), a shorter list is success, anything else means the channel was
 * not reached. Camera events need no answer, so failures are only logged; result is the caller's
 * no-op outcome and kind names the event (0 error, 1 closed, 2 initialized).
 */
public class ReplyHandler implements ReplyCallback {
    public final Object result;
    public final String channelName;
    public final int kind;

    public ReplyHandler(Object result, String channelName, int kind) {
        this.result = result;
        this.channelName = channelName;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        if (reply instanceof List) {
            List<?> list = (List<?>) reply;
            if (list.size() > 1) {
                Log.e("CameraEventApi", list.get(0) + ": " + list.get(1));
            }
            return;
        }
        Log.e("CameraEventApi", "Unable to establish connection on channel: '" + channelName + "'.");
    }
}
