// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.encoder;

import android.util.Range;

public interface EncoderInfo {
    Range<Integer> supportedBitrateRange();
}
