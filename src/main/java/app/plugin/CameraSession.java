package app.plugin;

import app.push.util.TaskRunnable;

/** An open camera of the camera plugin: the sender of its events to Dart and its features. */
public class CameraSession {
    public TaskRunnable eventSender;
    public CameraFeatures features;

    public CameraSession(TaskRunnable eventSender, CameraFeatures features) {
        this.eventSender = eventSender;
        this.features = features;
    }
}
