package app.encoder;

/** Where an audio source writes the buffers it reads: an encoder's input. */
public interface BufferSource {
}
