package app.encoder;

/** An output buffer an encoder has handed out and not yet got back. */
public class OutputBuffer {
}
