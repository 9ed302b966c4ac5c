package app.codec;

import app.encoder.EncoderListener;

/** An encoder's listener that also hears of its errors and of its stop. */
public interface EncoderCallback extends EncoderListener {
    void onError(EncodeException error);

    void onStop();
}
