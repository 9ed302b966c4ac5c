// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served): a video spec.
package app.camera.dispatch;

import android.util.Range;

public class VideoSpec {
    public final AppInfo qualitySelector;
    public final Range<Integer> frameRate;
    public final Range<Integer> bitrate;
    public final int aspectRatio;

    public VideoSpec(AppInfo qualitySelector, Range<Integer> frameRate, Range<Integer> bitrate, Integer aspectRatio) {
        this.qualitySelector = qualitySelector;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.aspectRatio = aspectRatio;
    }
}
