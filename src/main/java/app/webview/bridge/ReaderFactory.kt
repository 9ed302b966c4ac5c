package app.webview.bridge

/** Makes the payload readers of a stream, with its flags and per-stream overrides. */
class ReaderFactory(@JvmField val flags: Int, @JvmField val overrides: Map<*, *>)
