// Stand-in for the Flutter engine's DartExecutor: an in-process BinaryMessenger that hands each
// message to the handler registered for its channel (the Dart side, in tests, registers its own).
// A channel with no handler gets a null reply, as in Flutter.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMessage(message, callback == null ? reply -> { } : callback);
        } else if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
