// Stand-in for a media library internal under a renamed package (no public twin).
package codec;

import android.media.MediaCodecInfo;

/** Which codec features a device's codec list supports. */
public interface CodecChecker {
    boolean supportsSecurePlayback(String featureName, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isCodecSupported(String feature, MediaCodecInfo.CodecCapabilities capabilities);
}
