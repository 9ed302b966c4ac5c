package app.camera.dispatch;

/** One event of a recording (start, status, pause, resume, finalize) handed to its listener. */
public class RecordEvent {
}
