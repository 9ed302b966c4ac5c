package app.camera.dispatch;

import androidx.core.util.Consumer;

/** An active recording: its events go to the listener the app gave when it started. */
public final class RecordingEntry {
    public final Consumer<RecordEvent> eventListener;

    public RecordingEntry(Consumer<RecordEvent> eventListener) {
        this.eventListener = eventListener;
    }
}
