package com.ixrevan.idensic.mobile.sdk.plugin

import com.ixrevan.sns.core.data.model.SNSSDKState

/** The SDK state handler that MethodCallHandler builds for a launch, as a call: Dart hears the change. */
class `MethodCallHandler$buildSdk$stateHandler$1` private constructor() {
    companion object {
        @JvmStatic
        fun a(handler: MethodCallHandler, prevState: SNSSDKState, newState: SNSSDKState) {
            handler.sendStatusChanged(prevState, newState)
        }
    }
}
