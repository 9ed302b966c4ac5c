// Stand-in for a datatransport internal under a renamed package (the renamed type has no public twin in transport-runtime).
package backend;

import encoding.RequestBatch;

import java.io.IOException;
import java.io.Writer;

/** The upload backend's read timeout and request encoder. */
public class TransportBackend {
    public interface Encoder {
        void encode(RequestBatch batch, Writer writer) throws IOException;
    }

    public int readTimeoutMillis = 40000;
    public Encoder encoder = (batch, writer) -> writer.write(batch.json);
}
