package app.net;

/** Hears how a request ended. */
public interface RequestCallback {
    void onResponse(RequestCall call, HttpResult result);

    void onFailure(RequestCall call, Throwable t);
}
