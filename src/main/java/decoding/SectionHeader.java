package decoding;

import java.nio.ByteBuffer;

/** A metadata section's buffer and presentation time. */
public final class SectionHeader {
    public final ByteBuffer data;
    public final long timeUs;

    public SectionHeader(ByteBuffer data, long timeUs) {
        this.data = data;
        this.timeUs = timeUs;
    }
}
