/*
 * Keeps a codec and a listener together and exposes the codec through the CodecAdapter interface;
 * release frees only the codec.
 */
package app.push.util;

import android.media.MediaCodec;

import app.codec.CodecAdapter;
import app.input.KeyEventDispatcher;

/** A started MediaCodec and the view that listens to it. */
public final class MediaCodecAdapter implements CodecAdapter {
    public final MediaCodec codec;
    public final KeyEventDispatcher listener;

    public MediaCodecAdapter(MediaCodec codec, KeyEventDispatcher listener) {
        this.codec = codec;
        this.listener = listener;
    }

    @Override
    public MediaCodec getCodec() {
        return codec;
    }

    @Override
    public void release() {
        // The listener is left as it is; only the codec's resources are freed.
        codec.release();
    }
}
