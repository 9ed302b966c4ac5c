// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.recorder;

import android.util.Range;

public final class RecorderDefaults {
    public static final Range<Integer> defaultBitrateRange = new Range<>(1, Integer.MAX_VALUE);
}
