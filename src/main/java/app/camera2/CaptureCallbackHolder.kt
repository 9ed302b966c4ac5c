package app.camera2

/** Holds the capture callback that camera2 events are relayed to. */
class CaptureCallbackHolder(@JvmField val callback: Any?)
