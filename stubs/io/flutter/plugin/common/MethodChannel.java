// Stand-in for the Flutter embedding's MethodChannel: sends a MethodCall over a BinaryMessenger
// and hands the handler's success, error or notImplemented back to the caller's Result.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** The reply envelope; a null reply means notImplemented, as in Flutter. */
    static final class Envelope {
        final String errorCode;
        final String errorMessage;
        final Object value;

        Envelope(String errorCode, String errorMessage, Object value) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.value = value;
        }
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        // A RuntimeException from the handler reaches the sender here, whereas Flutter's channel
        // catches it and replies with an error coded "error".
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(new Envelope(null, null, result));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Envelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                }));
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            Envelope envelope = (Envelope) reply;
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.errorCode != null) {
                callback.error(envelope.errorCode, envelope.errorMessage, envelope.value);
            } else {
                callback.success(envelope.value);
            }
        });
    }
}
