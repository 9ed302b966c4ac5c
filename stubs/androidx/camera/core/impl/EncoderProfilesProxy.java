// Stand-in for CameraX (the camera-core 1.4 API this code is written against is not served): encoder profiles, a value holder.
package androidx.camera.core.impl;

import java.util.List;

public interface EncoderProfilesProxy {
    int getDefaultDurationSeconds();

    int getRecommendedFileFormat();

    List<AudioProfileProxy> getAudioProfiles();

    List<VideoProfileProxy> getVideoProfiles();

    abstract class AudioProfileProxy {
    }

    abstract class VideoProfileProxy {
        public abstract int getCodec();
        public abstract String getMediaType();
        public abstract int getBitrate();
        public abstract int getFrameRate();
        public abstract int getWidth();
        public abstract int getHeight();
        public abstract int getProfile();
        public abstract int getBitDepth();
        public abstract int getChromaSubsampling();
        public abstract int getHdrFormat();

        public static VideoProfileProxy create(int codec, String mediaType, int bitrate, int frameRate, int width, int height,
                int profile, int bitDepth, int chromaSubsampling, int hdrFormat) {
            int[] v = {codec, bitrate, frameRate, width, height, profile, bitDepth, chromaSubsampling, hdrFormat};
            return new VideoProfileProxy() {
                public int getCodec() { return v[0]; }
                public String getMediaType() { return mediaType; }
                public int getBitrate() { return v[1]; }
                public int getFrameRate() { return v[2]; }
                public int getWidth() { return v[3]; }
                public int getHeight() { return v[4]; }
                public int getProfile() { return v[5]; }
                public int getBitDepth() { return v[6]; }
                public int getChromaSubsampling() { return v[7]; }
                public int getHdrFormat() { return v[8]; }
            };
        }
    }

    abstract class ImmutableEncoderProfilesProxy implements EncoderProfilesProxy {
        public static ImmutableEncoderProfilesProxy create(int defaultDurationSeconds, int recommendedFileFormat,
                List<AudioProfileProxy> audioProfiles, List<VideoProfileProxy> videoProfiles) {
            return new ImmutableEncoderProfilesProxy() {
                public int getDefaultDurationSeconds() { return defaultDurationSeconds; }
                public int getRecommendedFileFormat() { return recommendedFileFormat; }
                public List<AudioProfileProxy> getAudioProfiles() { return audioProfiles; }
                public List<VideoProfileProxy> getVideoProfiles() { return videoProfiles; }
            };
        }
    }
}
