package app.media;

/** What a codec is made for: its info, format, output surface, crypto and event listener. */
public final class CodecRequest {
    public final Object codecInfo;
    public final Object format;
    public final Object surface;
    public final Object crypto;
    public final Object keyEventDispatcher;

    public CodecRequest(Object codecInfo, Object format, Object surface, Object crypto, Object keyEventDispatcher) {
        this.codecInfo = codecInfo;
        this.format = format;
        this.surface = surface;
        this.crypto = crypto;
        this.keyEventDispatcher = keyEventDispatcher;
    }
}
