/*
 * Stores the completer that CallbackToFutureAdapter passes in on the session, so the session can
 * later complete its release or ready future itself. The returned string only labels the future
 * for debugging.
 */
package app.camera.dispatch;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Keeps the completer of a session's release future (which 0) or ready future (which 1). */
public final class SessionCompleter implements CallbackToFutureAdapter.Resolver<Object> {
    public final EncoderSession session;
    public final int which;

    public SessionCompleter(EncoderSession session, int which) {
        this.session = session;
        this.which = which;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer<Object> completer) {
        // Any value other than 0 takes the ready branch, so which 2 would also set readyCompleter.
        if (which == 0) {
            session.releaseCompleter = completer;
            return "ReleaseFuture " + session;
        }
        session.readyCompleter = completer;
        return "ReadyFuture " + session;
    }
}
