package app.concurrent;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.push.util.Dispatcher;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The receiver of a background emoji metadata load: it keeps the loaded metadata or the failure.
 * Its static getFuture builds a future that a resolver completes.
 */
public class StringDecoder {
    public volatile Dispatcher metadata;
    public volatile Throwable failure;

    /** The metadata has loaded. */
    public void loaded(Dispatcher metadata) {
        this.metadata = metadata;
    }

    /** The load has failed with throwable. */
    public void fail(Throwable throwable) {
        this.failure = throwable;
    }

    /** A future that resolver completes through the completer it is handed. */
    public static <T> ListenableFuture<T> getFuture(CallbackToFutureAdapter.Resolver<T> resolver) {
        return CallbackToFutureAdapter.getFuture(resolver);
    }
}
