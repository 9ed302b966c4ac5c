// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.videoutil;

import android.util.Range;

import androidx.camera.core.impl.EncoderProfilesProxy;

/** Video spec of a profile, and bitrate scaling between sizes, depths and frame rates. */
public final class VideoConfigUtil {
    public static final class Spec {
        public final String mimeType;
        public final int width;
        public final int height;

        Spec(String mimeType, int width, int height) {
            this.mimeType = mimeType;
            this.width = width;
            this.height = height;
        }
    }

    public static Spec toVideoSpec(EncoderProfilesProxy.VideoProfileProxy profile) {
        return new Spec(profile.getMediaType(), profile.getWidth(), profile.getHeight());
    }

    public static int scaleBitrate(int bitrate, int actualBitDepth, int baseBitDepth, int actualFrameRate, int baseFrameRate,
            int actualWidth, int baseWidth, int actualHeight, int baseHeight, Range<Integer> clamp) {
        double ratio = (double) actualBitDepth / baseBitDepth * actualFrameRate / baseFrameRate * actualWidth / baseWidth
                * actualHeight / baseHeight;
        return clamp.clamp((int) (bitrate * ratio));
    }
}
