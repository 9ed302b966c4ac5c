package app.http;

import app.net.HttpResult;

/** The answer to an HttpCall: the OkHttp response and its converted body. */
public final class HttpResponse implements HttpResult {
    public final okhttp3.Response raw;
    public final Object body;

    public HttpResponse(okhttp3.Response raw, Object body) {
        this.raw = raw;
        this.body = body;
    }
}
