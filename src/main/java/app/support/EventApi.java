package app.support;

import app.camera.plugin.CameraCodec;
import app.camera.plugin.ReplyHandler;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

/**
 * The camera's event API to Dart: one channel per event, named after the event with the camera's
 * channelSuffix appended ("...CameraEventApi.closed" + ".cam0").
 */
public class EventApi {
    public static final String PREFIX = "dev.flutter.pigeon.camera_android.CameraEventApi.";

    public final BinaryMessenger messenger;
    public final String channelSuffix;

    public EventApi(BinaryMessenger messenger, String channelSuffix) {
        this.messenger = messenger;
        this.channelSuffix = channelSuffix;
    }

    /** Sends message on the event's channel; Dart's answer goes to a ReplyHandler of kind. */
    public void send(String event, Object message, int kind) {
        String name = PREFIX + event + channelSuffix;
        ReplyHandler handler = new ReplyHandler(null, name, kind);
        messenger.send(name, CameraCodec.instance.encodeMessage(message),
                reply -> handler.reply(CameraCodec.instance.decodeMessage((ByteBuffer) reply)));
    }
}
