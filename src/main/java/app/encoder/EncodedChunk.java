package app.encoder;

/** One piece of encoded data an encoder hands to its listener. */
public class EncodedChunk {
}
