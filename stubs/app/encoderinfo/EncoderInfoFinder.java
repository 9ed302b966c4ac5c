// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.encoderinfo;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Range;

import app.encoder.EncoderConfigs;
import app.encoder.EncoderInfo;
import app.encoder.InvalidConfigException;

/** Finds the device's encoder for a config through MediaCodecList. */
public final class EncoderInfoFinder {
    public static EncoderInfo find(EncoderConfigs config, Object codecList) throws InvalidConfigException {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(config.mimeType)) {
                    Range<Integer> range = info.getCapabilitiesForType(type).getVideoCapabilities().getBitrateRange();
                    return () -> range;
                }
            }
        }
        throw new InvalidConfigException("No encoder for " + config.mimeType);
    }
}
