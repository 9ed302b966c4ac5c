package app.dispatch;

import java.util.concurrent.ThreadPoolExecutor;

import app.callback.LoadCallback;
import app.concurrent.StringDecoder;
import app.push.util.Dispatcher;

/**
 * Passes a load's outcome on to receiver and then shuts the loading pool down, so its thread does
 * not outlive the load.
 */
public final class LoaderCallback implements LoadCallback {
    public final StringDecoder receiver;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(StringDecoder receiver, ThreadPoolExecutor executor) {
        this.receiver = receiver;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Dispatcher metadata) {
        try {
            receiver.loaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            receiver.fail(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
