// Stand-in for the Flutter embedding's SensitiveContentChannel: the handler that the framework's
// content-sensitivity calls reach.
package io.flutter.embedding.engine.systemchannels;

public class SensitiveContentChannel {
    public interface SensitiveContentMethodHandler {
        int getContentSensitivity();

        void setContentSensitivity(int sensitivity);
    }

    public SensitiveContentMethodHandler sensitiveContentMethodHandler;

    public void setSensitiveContentMethodHandler(SensitiveContentMethodHandler handler) {
        sensitiveContentMethodHandler = handler;
    }
}
