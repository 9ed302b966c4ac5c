package app.codec;

import app.media.CodecRequest;

import java.io.IOException;

/** Creates, configures and starts the codec a request names. */
public interface CodecAdapterFactory {
    CodecAdapter configureAndStartCodec(CodecRequest request) throws IOException;
}
