package app.camera.dispatch;

import androidx.camera.core.impl.utils.futures.Futures;

import app.video.VideoEncoder;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/** A recorder seen from its setup retries: the executor they run on and when it is ready. */
public class VideoRecorder extends CameraRecorder {
    public final Executor executor;

    public VideoRecorder(Executor sequentialExecutor, Executor backgroundExecutor, Object encoderFactory, EncoderSpec spec) {
        super(sequentialExecutor, backgroundExecutor, encoderFactory, spec);
        this.executor = sequentialExecutor;
    }

    /** Tells the encoder its input surface no longer streams, so it can stop cleanly. */
    public static void deactivateSurface(VideoEncoder encoder) {
        encoder.signalSourceStopped();
    }

    /** Done once the current encoder session is no longer being released. */
    public ListenableFuture<?> whenReady() {
        EncoderSession session = encoderSession;
        if (session.state == 3 && session.releaseFuture != null) {
            return session.releaseFuture;
        }
        return Futures.immediateFuture(null);
    }
}
