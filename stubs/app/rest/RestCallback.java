// Stand-in for a retrofit internal under a renamed package (OkHttpCall and its helpers are not public in retrofit).
package app.rest;

public interface RestCallback {
    void onResponse(RestCall call, RestResponse response);

    void onFailure(RestCall call, Throwable t);
}
