// Stand-in for the Flutter engine's DartExecutor: an in-process BinaryMessenger between the
// platform side (plugins' handlers) and the Dart side, which runs no Dart: a test plays it.
// send on the executor itself delivers a message from Dart to the platform handler of its channel;
// getBinaryMessenger() is the platform end (send goes to the Dart handler of the channel), and
// getDartMessenger() the Dart end (its handlers answer the platform's calls). A channel with no
// handler on the receiving side gets a null reply, as in Flutter.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private final BinaryMessenger platformEnd = new End(handlers, dartHandlers);
    private final BinaryMessenger dartEnd = new End(dartHandlers, handlers);

    public BinaryMessenger getBinaryMessenger() {
        return platformEnd;
    }

    public BinaryMessenger getDartMessenger() {
        return dartEnd;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        dartEnd.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        platformEnd.setMessageHandler(channel, handler);
    }

    /** One side: it registers its own handlers and sends to the other side's. */
    private static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> own;
        private final Map<String, BinaryMessageHandler> peer;

        End(Map<String, BinaryMessageHandler> own, Map<String, BinaryMessageHandler> peer) {
            this.own = own;
            this.peer = peer;
        }

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            BinaryMessageHandler handler = peer.get(channel);
            if (handler != null) {
                handler.onMessage(message, callback == null ? reply -> { } : callback);
            } else if (callback != null) {
                callback.reply(null);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                own.remove(channel);
            } else {
                own.put(channel, handler);
            }
        }
    }
}
