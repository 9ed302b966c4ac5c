package app.quirks;

import androidx.camera.core.impl.Quirks;

import app.video.quirk.VideoQuirks;

/** The codec quirks of this device: the same list as VideoQuirks. */
public final class CodecQuirks {
    public static final Quirks quirks = VideoQuirks.quirks;

    private CodecQuirks() {
    }
}
