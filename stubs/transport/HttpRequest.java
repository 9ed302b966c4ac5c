// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package transport;

import encoding.RequestBatch;

import java.net.URL;

/** One upload: where, with which key, what. */
public final class HttpRequest {
    public final URL url;
    public final RequestBatch body;
    public final String apiKey;

    public HttpRequest(URL url, RequestBatch body, String apiKey) {
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
    }
}
