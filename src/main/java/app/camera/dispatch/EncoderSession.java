package app.camera.dispatch;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * One video encoder session of a recorder: the surface request it serves and the futures that
 * tell when it is ready and when it is released. state is 1 not initialized, 2 initializing,
 * 3 pending release, 4 ready, 5 released (the names ShareUtils.pipelineStateName gives).
 */
public final class EncoderSession {
    public final Object encoderFactory;
    public final Executor executor;
    public final Executor backgroundExecutor;
    public int state = 1;
    public SurfaceRequest surfaceRequest;
    public Timebase timebase;
    public EncoderSpec spec;
    public ListenableFuture<Object> releaseFuture;
    public ListenableFuture<Object> readyFuture;
    public CallbackToFutureAdapter.Completer<Object> releaseCompleter;
    public CallbackToFutureAdapter.Completer<Object> readyCompleter;

    public EncoderSession(Object encoderFactory, Executor executor, Executor backgroundExecutor) {
        this.encoderFactory = encoderFactory;
        this.executor = executor;
        this.backgroundExecutor = backgroundExecutor;
    }

    @Override
    public String toString() {
        return "EncoderSession@" + Integer.toHexString(hashCode()) + " state " + state;
    }
}
