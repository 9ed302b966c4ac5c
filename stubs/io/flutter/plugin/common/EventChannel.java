// Stand-in for the Flutter embedding's EventChannel types: a stream handler and the sink it sends to.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }
}
