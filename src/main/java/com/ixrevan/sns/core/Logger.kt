package com.ixrevan.sns.core

import com.ixrevan.sns.internal.log.SdkLogger

/** The SDK core's log. */
object Logger {
    fun d(tag: String, message: String) = SdkLogger.d(tag, message)
    fun e(tag: String, message: String, t: Throwable? = null) = SdkLogger.e(tag, message, t)
}
