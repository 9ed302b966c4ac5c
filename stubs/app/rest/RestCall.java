// Stand-in for a retrofit internal under a renamed package (OkHttpCall and its helpers are not public in retrofit).
package app.rest;

/** A call that turns the raw reply into a RestResponse. */
public interface RestCall {
    RestResponse parseResponse(okhttp3.Response response) throws Exception;
}
