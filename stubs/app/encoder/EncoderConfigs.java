// Stand-in for a CameraX video internal under a renamed package (camera-video 1.4, not served).
package app.encoder;

/** The encoder config (MIME type and size) for a video spec. */
public final class EncoderConfigs {
    public final String mimeType;
    public final int width;
    public final int height;

    public EncoderConfigs(String mimeType, int width, int height) {
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public static EncoderConfigs fromSpec(app.videoutil.VideoConfigUtil.Spec spec) {
        return new EncoderConfigs(spec.mimeType, spec.width, spec.height);
    }
}
