// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.recorder;

import app.encoder.Encoder;

import java.util.concurrent.Future;

/** The recorder's video side: its encoder, the future that releases it, and its next session. */
public class VideoRecorder {
    public Future<?> releaseFuture;
    public Encoder videoEncoder;
    public EncoderSession nextSession;
    public Object recording;
    public int restarts;

    public static void releaseEncoder(Encoder encoder) {
        encoder.release();
    }

    public void updateRecording(Object recording) {
        this.recording = recording;
    }

    public void restart(boolean keepSession) {
        restarts++;
        if (!keepSession) {
            videoEncoder = null;
        }
    }
}
