package app.camera.dispatch;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** An operation whose caller waits on the future this completer completes. */
public final class PendingOperation {
    public final CallbackToFutureAdapter.Completer<Object> completer;

    public PendingOperation(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
    }
}
