// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.sampling;

import app.extract.SampleTarget;
import app.mediautil.ParsableBytes;

import java.io.ByteArrayOutputStream;

/** A SampleTarget that keeps the last format and every sample byte. */
public class SampleBuffer implements SampleTarget {
    public Object format;
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();

    @Override
    public void format(Object format) {
        this.format = format;
    }

    @Override
    public void sampleData(ParsableBytes bytes, int length) {
        data.write(bytes.data, bytes.position, length);
        bytes.position += length;
    }
}
