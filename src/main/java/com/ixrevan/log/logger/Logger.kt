package com.ixrevan.log.logger

/** A log the SDK writes to (logcat, and the remote log where one is kept). */
interface Logger {
    fun e(tag: String, message: String, t: Throwable?)
}
