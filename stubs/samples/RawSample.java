// Stand-in for a media player library internal under a renamed package (no public twin).
package samples;

/** A media sample as read: time, bytes, format. */
public class RawSample {
    public final long timeUs;
    public final byte[] data;
    public final String format;

    public RawSample(long timeUs, byte[] data, String format) {
        this.timeUs = timeUs;
        this.data = data;
        this.format = format;
    }
}
