package app.video.quirk;

import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.Quirks;

import java.util.ArrayList;

/**
 * The video quirks of the device this runs on. The stand-in quirk classes name no devices, so no
 * quirk is loaded and each workaround stays off.
 */
public final class VideoQuirks {
    public static final Quirks quirks = new Quirks(new ArrayList<Quirk>());

    private VideoQuirks() {
    }
}
