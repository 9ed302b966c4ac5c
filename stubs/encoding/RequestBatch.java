// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package encoding;

/** A batch of log requests to upload. */
public class RequestBatch {
    public final String json;

    public RequestBatch(String json) {
        this.json = json;
    }
}
