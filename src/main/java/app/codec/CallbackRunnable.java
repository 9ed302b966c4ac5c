/*
 * A Runnable that turns a kind code into an EncoderCallback call; run does nothing for any kind
 * but 1.
 */
package app.codec;

/** Kind 1 tells the callback the encoder has stopped. */
public final class CallbackRunnable implements Runnable {
    public final EncoderCallback callback;
    public final int kind;

    public CallbackRunnable(EncoderCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            callback.onStop();
        }
    }
}
