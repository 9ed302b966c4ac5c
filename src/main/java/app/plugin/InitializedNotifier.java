package app.plugin;

import app.push.util.TaskRunnable;
import app.support.EventApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Sends the camera's "initialized" event to Dart on the sender's event API: one argument, the
 * camera state [[width, height], exposure mode, focus mode, exposure point supported, focus point
 * supported].
 */
public class InitializedNotifier implements Runnable {
    public final TaskRunnable sender;
    public final Integer width;
    public final Integer height;
    public final Boolean exposurePointSupported;
    public final Boolean focusPointSupported;
    public final int exposureMode;
    public final int focusMode;

    public InitializedNotifier(TaskRunnable sender, Integer width, Integer height, Boolean exposurePointSupported,
            Boolean focusPointSupported, int exposureMode, int focusMode) {
        this.sender = sender;
        this.width = width;
        this.height = height;
        this.exposurePointSupported = exposurePointSupported;
        this.focusPointSupported = focusPointSupported;
        this.exposureMode = exposureMode;
        this.focusMode = focusMode;
    }

    @Override
    public void run() {
        ArrayList<Object> state = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(width.doubleValue(), height.doubleValue())),
                exposureMode, focusMode, exposurePointSupported, focusPointSupported));
        ((EventApi) sender.api).send("initialized", new ArrayList<>(Collections.singletonList(state)), 2);
    }
}
