package com.ixrevan.idensic.mobile.sdk.plugin.bridge

import io.flutter.plugin.common.MethodChannel

/** Calls Dart's handler of an SDK action over the plugin's channel: the action's name and its data. */
class SNSPluginRemoteMethodBridge(val channel: MethodChannel) {
    companion object {
        @JvmStatic
        fun a(bridge: SNSPluginRemoteMethodBridge, actionType: String, data: Map<String, *>) {
            bridge.channel.invokeMethod(actionType, data)
        }
    }
}
