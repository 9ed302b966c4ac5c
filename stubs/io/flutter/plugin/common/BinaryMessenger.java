// Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is a host not served
// by any registry). Messages are passed as objects, not encoded bytes: enough to deliver a call to
// the handler registered for a channel and carry its reply back.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    /** A queue that handlers may run on; here every handler runs on the sender's thread. */
    interface TaskQueue {
    }

    final class TaskQueueOptions {
    }

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** A messenger overrides this or the ByteBuffer form below; each form hands on to the other. */
    default void send(String channel, Object message, BinaryReply callback) {
        send(channel, (ByteBuffer) message, callback);
    }

    default void send(String channel, ByteBuffer message, BinaryReply callback) {
        send(channel, (Object) message, callback);
    }

    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    default TaskQueue makeBackgroundTaskQueue(TaskQueueOptions options) {
        return new TaskQueue() {
        };
    }

    default void setMessageHandler(String channel, BinaryMessageHandler handler, TaskQueue taskQueue) {
        setMessageHandler(channel, handler);
    }
}
