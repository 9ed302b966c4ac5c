package com.ixrevan.sns.internal.log

/** The log that screen parts write to. */
object LogHolder {
    fun d(tag: String, message: String) = SdkLogger.d(tag, message)

    fun logger(): SdkLogger = SdkLogger
}

/** SDK-internal traces. */
object InternalLogger {
    fun d(tag: String, message: String) = SdkLogger.d(tag, message)
}

object LogTags {
    /** The log tag of the object that writes the line. */
    fun sourceOf(source: Any): String = getLogTag(source)
}
