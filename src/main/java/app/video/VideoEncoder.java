package app.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.codec.ErrorCallback;
import app.codec.SurfaceInput;

/** A video encoder; its source may tell it that the input surface has stopped streaming. */
public class VideoEncoder extends ErrorCallback {
    public VideoEncoder(String tag, MediaCodec mediaCodec, MediaFormat format, Object input) {
        super(tag, mediaCodec, format, input);
    }

    /** A surface input gets its end of stream now, so the codec drains what it has. */
    public void signalSourceStopped() {
        if (input instanceof SurfaceInput && !eosSignaled) {
            mediaCodec.signalEndOfInputStream();
            eosSignaled = true;
        }
    }
}
