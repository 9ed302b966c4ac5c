// Stand-in for a media library internal under a renamed package (no public twin).
package media;

import android.media.MediaCodecInfo;

/** The device's codec list. */
public interface CodecInfoProvider {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);
}
