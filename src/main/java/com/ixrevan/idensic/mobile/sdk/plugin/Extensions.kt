/*
 * Turns a Flutter MethodChannel call into a suspending function: the coroutine waits for the Dart
 * reply, then returns the result or throws.
 */
package com.ixrevan.idensic.mobile.sdk.plugin

import io.flutter.plugin.common.MethodChannel
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun MethodChannel.invokeMethodBlock(method: String, arguments: Any? = null): Any? {
    return suspendCoroutine { continuation ->
        invokeMethod(method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                continuation.resume(result)
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                // Only the message is kept; errorCode and errorDetails are dropped, and a null
                // message gives an exception with no message.
                continuation.resumeWithException(Exception(errorMessage))
            }

            // Dart has no handler for the method: the caller resumes with no value.
            override fun notImplemented() {
                continuation.resume(null)
            }
        })
    }
}
