package app.camera;

import app.push.util.TaskRunnable;

/** A picture request: the event sender that answers it and the request it answers. */
public class CameraRequest {
    public TaskRunnable taskRunnable;
    public RequestKey requestKey;
}
