package app.camera.plugin;

import app.push.util.TaskRunnable;
import app.support.EventApi;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A camera state change to tell Dart on the sender's event API: the camera failed (description
 * set: the "error" event with it) or it closed (no description: the "closed" event).
 */
public class EventHandler {
    public final TaskRunnable sender;
    public final String description;

    public EventHandler(TaskRunnable sender, String description) {
        this.sender = sender;
        this.description = description;
    }

    public void dispatch() {
        EventApi api = (EventApi) sender.api;
        if (description != null) {
            api.send("error", new ArrayList<Object>(Collections.singletonList(description)), 0);
        } else {
            api.send("closed", null, 1);
        }
    }
}
