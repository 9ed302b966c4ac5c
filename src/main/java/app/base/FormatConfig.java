package app.base;

import android.media.MediaFormat;

/** An encoder's output config of the given kind, with the media format it has settled on. */
public final class FormatConfig {
    public final int kind;
    public final MediaFormat format;

    public FormatConfig(int kind, MediaFormat format) {
        this.kind = kind;
        this.format = format;
    }
}
