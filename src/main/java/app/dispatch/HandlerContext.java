package app.dispatch;

/** What a handler works with: the encoding a CodecHandler is built on. */
public interface HandlerContext {
}
