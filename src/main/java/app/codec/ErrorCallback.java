package app.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * An encoder with its media codec: stops, resets, restarts and releases the codec and moves its
 * state accordingly (the states of app.encoder.ErrorCallback).
 */
public class ErrorCallback extends app.encoder.ErrorCallback {
    public final MediaCodec mediaCodec;
    public final MediaFormat format;
    public Object input;
    public boolean eosSignaled;
    public boolean codecFlushed;

    public ErrorCallback(String tag, MediaCodec mediaCodec, MediaFormat format, Object input) {
        super(tag);
        this.mediaCodec = mediaCodec;
        this.format = format;
        this.input = input;
    }

    /** Brings the codec back to configured, ready for another start. */
    public void reset() {
        mediaCodec.reset();
        mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        eosSignaled = false;
        codecFlushed = false;
        activeBuffers.clear();
    }

    /** Starts the codec again, after a stop and reset or after a flush. */
    public void restart() {
        mediaCodec.start();
        codecFlushed = false;
        updateState(2);
    }

    public void pause() {
        updateState(3);
    }

    public void finishRelease() {
        mediaCodec.release();
        activeBuffers.clear();
        updateState(9);
    }
}
