package app.http;

import app.net.RequestCall;

/** An HTTP call: controller is the OkHttp call that carries it and can be cancelled. */
public final class HttpCall implements RequestCall {
    public final okhttp3.Call controller;

    public HttpCall(okhttp3.Call controller) {
        this.controller = controller;
    }
}
