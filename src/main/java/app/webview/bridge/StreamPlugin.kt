package app.webview.bridge

import plugins.Plugin
import timing.TimeOffset

/** A transport-stream reader: its mode, packet size, defaults, time offset and reader factory. */
class StreamPlugin(@JvmField val mode: Int, @JvmField val packets: Int, @JvmField val provider: Any?, @JvmField val timeOffset: TimeOffset, @JvmField val readerFactory: ReaderFactory) : Plugin
