// Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is a host not served
// by any registry). Messages are passed as objects, not encoded bytes: enough to deliver a call to
// the handler registered for a channel and carry its reply back.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
