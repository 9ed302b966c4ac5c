package app.call;

import app.net.RequestCall;

/** A call whose callbacks are relayed on another executor; delegate is the call it wraps. */
public final class CallHolder implements RequestCall {
    public final RequestCall delegate;

    public CallHolder(RequestCall delegate) {
        this.delegate = delegate;
    }
}
