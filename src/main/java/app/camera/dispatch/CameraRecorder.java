package app.camera.dispatch;

import androidx.camera.core.Logger;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.MutableStateObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.impl.Timebase;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A video recorder: the surface request it serves, its current encoder session, its media spec
 * and the executors its setup runs on. configure() hands a request on to the encoder-session
 * setup (DispatchTask kind 2). It is the recorder whose video side app.recorder.VideoRecorder
 * describes.
 */
public class CameraRecorder extends app.recorder.VideoRecorder {
    public SurfaceRequest surfaceRequest;
    public Timebase timebase;
    public EncoderSession encoderSession;
    public final Executor sequentialExecutor;
    public final Executor backgroundExecutor;
    public final Object encoderFactory;
    public final MutableStateObservable<EncoderSpec> mediaSpec;
    public Object streamInfo;
    public boolean retryOnFailure;

    public CameraRecorder(Executor sequentialExecutor, Executor backgroundExecutor, Object encoderFactory, EncoderSpec spec) {
        this.sequentialExecutor = sequentialExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.encoderFactory = encoderFactory;
        this.mediaSpec = MutableStateObservable.withInitialState(spec);
        this.encoderSession = new EncoderSession(encoderFactory, sequentialExecutor, backgroundExecutor);
    }

    /** The current value of an observable. */
    public static Object fetchValue(Observable<?> observable) {
        try {
            return observable.fetchData().get();
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException("Unable to fetch the current value of " + observable, e);
        }
    }

    /**
     * Sets the video side up for request on the sequential executor. A request that is already
     * served is ignored. retryOnFailure tells whether a failed setup may be tried again.
     */
    public void configure(SurfaceRequest request, Timebase timebase, boolean retryOnFailure) {
        if (request.isServiced()) {
            Logger.w("Recorder", "Ignore the SurfaceRequest since it is already served.");
            return;
        }
        this.retryOnFailure = retryOnFailure;
        sequentialExecutor.execute(new app.dispatch.DispatchTask(new RecorderSurfaceListener(this), request, timebase, 2));
    }
}
