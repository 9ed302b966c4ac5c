// Stand-in for a media3 internal under a renamed package (the renamed type has no public twin in media3).
package app.extract;

import app.mediautil.ParsableBytes;

/** Hands the rest of a caption payload to every caption output. */
public final class CaptionReader {
    public static void consume(long presentationTimeUs, ParsableBytes data, SampleTarget[] outputs) {
        int length = data.bytesLeft();
        int start = data.position;
        for (SampleTarget output : outputs) {
            if (output != null) {
                data.position = start;
                output.sampleData(data, length);
            }
        }
        data.position = start + length;
    }
}
