// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package backend;

import java.net.URL;

/** An upload's status, redirect and wait time. */
public final class HttpResponse {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public HttpResponse(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
