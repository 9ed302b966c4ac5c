package app.codec;

/** Relays an encoder's output callbacks on behalf of the encoder. */
public final class EncoderCallbackRelay {
    public final ErrorCallback encoder;

    public EncoderCallbackRelay(ErrorCallback encoder) {
        this.encoder = encoder;
    }
}
