// Stand-in for a retrofit internal under a renamed package (OkHttpCall and its helpers are not public in retrofit).
package app.rest;

/** A parsed HTTP reply: the raw response and the converted body. */
public class RestResponse {
    public final okhttp3.Response raw;
    public final Object body;

    public RestResponse(okhttp3.Response raw, Object body) {
        this.raw = raw;
        this.body = body;
    }
}
