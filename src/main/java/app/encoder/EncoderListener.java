package app.encoder;

import app.base.FormatConfig;

/** Receives an encoder's output format and its encoded data. */
public interface EncoderListener {
    void onOutputConfig(FormatConfig config);

    void onEncodedData(EncodedChunk chunk);
}
