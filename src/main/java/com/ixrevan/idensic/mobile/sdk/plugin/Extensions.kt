package com.ixrevan.idensic.mobile.sdk.plugin

import io.flutter.plugin.common.MethodChannel.Result as AppInfo
import io.flutter.plugin.common.MethodChannel as AppInfoStore
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the callback answers; success resumes with the result unchanged.
 */
suspend fun AppInfoStore.invokeMethodBlock(method: String, arguments: Any? = null): Any? {
    return suspendCoroutine { continuation ->
        invokeMethod(method, arguments, object : AppInfo {
            override fun success(result: Any?) {
                continuation.resume(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // Only errorMessage reaches the caller, as a plain Exception; errorCode and
                // errorDetails are dropped.
                continuation.resumeWithException(Exception(errorMessage))
            }

            // Dart has no handler for the method: the caller resumes with no value.
            override fun notImplemented() {
                continuation.resume(null)
            }
        })
    }
}
