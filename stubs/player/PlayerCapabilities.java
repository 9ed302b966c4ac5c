// Stand-in for a media library internal under a renamed package (no public twin).
package player;

import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.SeekMap;

import com.airbnb.lottie.value.Keyframe;

/** A player part's capabilities, keyframe range, and its seeker. */
public interface PlayerCapabilities {
    boolean canSetPlaybackSpeed(float speed);

    Keyframe<?> getTrackInfo();

    boolean canSetVolume(float value);

    boolean isEmpty();

    float getEndProgress();

    float getStartDelayProgress();

    boolean isMuted();

    SeekMap createSeekMap();

    long getTimeRange(ExtractorInput input);

    void setPosition(long position);
}
