package app.camera.dispatch;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Completes the future a caller waits on until an encoder has been reset. */
public final class ResetNotifier {
    public final CallbackToFutureAdapter.Completer<Object> completer;

    public ResetNotifier(CallbackToFutureAdapter.Completer<Object> completer) {
        this.completer = completer;
    }

    public void notifyReset() {
        completer.set(null);
    }
}
