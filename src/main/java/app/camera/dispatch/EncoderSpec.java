package app.camera.dispatch;

/** The media spec a recorder encodes with: the video spec of its output. */
public final class EncoderSpec {
    public final VideoSpec videoSpec;

    public EncoderSpec(VideoSpec videoSpec) {
        this.videoSpec = videoSpec;
    }
}
