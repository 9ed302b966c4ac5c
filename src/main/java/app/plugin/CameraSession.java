package app.plugin;

import app.push.util.TaskRunnable;

/**
 * An open camera of the camera plugin: the sender of its events to Dart and its features, beside
 * the image stream, handler and capture state it has as camera.CameraSession.
 */
public class CameraSession extends camera.CameraSession {
    public TaskRunnable eventSender;
    public CameraFeatures features;

    public CameraSession(TaskRunnable eventSender, CameraFeatures features) {
        this.eventSender = eventSender;
        this.features = features;
    }
}
