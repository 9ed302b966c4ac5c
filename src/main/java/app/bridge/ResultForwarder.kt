package app.bridge

import io.flutter.plugin.common.MethodChannel

/** Hands an outcome on to a method call's result. */
class ResultForwarder(@JvmField val result: MethodChannel.Result)
