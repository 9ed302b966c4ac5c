// Stand-in for CameraX's Recorder (camera-video 1.4 is not served): the in-progress recording, the
// stop error and its cause, the muxer, and the finalize step.
package androidx.camera.video;

public class Recorder {
    public int mRecordingStopError;
    public Throwable mRecordingStopErrorCause;
    public Object mInProgressRecording;
    public Object mMediaMuxer;
    public int finalizedError = -1;
    public Throwable finalizedCause;

    public void finalizeInProgressRecording(int error, Throwable cause) {
        finalizedError = error;
        finalizedCause = cause;
        mInProgressRecording = null;
    }
}
