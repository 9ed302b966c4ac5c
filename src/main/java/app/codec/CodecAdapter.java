package app.codec;

import android.media.MediaCodec;

/** A started codec. */
public interface CodecAdapter {
    MediaCodec getCodec();

    void release();
}
