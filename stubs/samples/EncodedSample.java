// Stand-in for a media player library internal under a renamed package (no public twin).
package samples;

/** A sample encoded with its format. */
public class EncodedSample {
    public final long timeUs;
    public final byte[] bytes;

    public EncodedSample(long timeUs, byte[] bytes) {
        this.timeUs = timeUs;
        this.bytes = bytes;
    }
}
