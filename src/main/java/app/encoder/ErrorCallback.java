package app.encoder;

import app.codec.EncodeException;
import app.codec.EncoderCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * An encoder's state and the listener it reports to. state follows ShareUtils.recorderStateName:
 * 1 configured, 2 started, 3 paused, 4 stopping, 5 pending start, 6 pending start paused,
 * 7 pending release, 8 error, 9 released.
 */
public class ErrorCallback {
    public final String tag;
    public final Object lock = new Object();
    public int state = 1;
    public final Set<OutputBuffer> activeBuffers = new HashSet<>();
    public final Set<Object> pendingCompleters = new HashSet<>();
    public EncoderListener callback;
    public Executor callbackExecutor;

    public ErrorCallback(String tag) {
        this.tag = tag;
    }

    public void updateState(int state) {
        this.state = state;
    }

    /** Moves to the error state and tells the listener, on its executor, what went wrong. */
    public void reportError(int code, String message, Throwable cause) {
        EncoderListener listener;
        Executor executor;
        synchronized (lock) {
            listener = callback;
            executor = callbackExecutor;
        }
        updateState(8);
        if (listener instanceof EncoderCallback && executor != null) {
            EncodeException error = new EncodeException(message, cause);
            executor.execute(() -> ((EncoderCallback) listener).onError(error));
        }
    }
}
