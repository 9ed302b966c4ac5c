package app.push2;

import android.os.Bundle;

/** One request to the device push service: the target uri with its header and body. */
public final class InvokeRequest {
    public String uri;
    public Bundle header;
    public Bundle body;

    public InvokeRequest(String uri, Bundle header, Bundle body) {
        this.uri = uri;
        this.header = header;
        this.body = body;
    }
}
