package com.ixrevan.sns.internal.log

import android.util.Log

/** The SDK's log, on logcat. */
object SdkLogger {
    fun v(tag: String, message: String) { Log.v(tag, message) }
    fun d(tag: String, message: String, t: Throwable? = null) { Log.d(tag, message, t) }
    fun i(tag: String, message: String) { Log.i(tag, message) }
    fun w(tag: String, message: String, t: Throwable? = null) { Log.w(tag, message, t) }
    fun e(tag: String, message: String, t: Throwable? = null) { Log.e(tag, message, t) }
}

/** The log tag of an object: its class's simple name. */
fun getLogTag(obj: Any): String = obj.javaClass.simpleName.ifEmpty { "SumSub" }

fun Any.tag(): String = getLogTag(this)

/** Where a log line goes: logcat alone, or also the remote log. */
enum class LoggerType { LOGCAT, KIBANA }

/** Log lines sent to a set of [LoggerType]s; the remote one is not kept by this build. */
class TypedLogger(val types: List<LoggerType>) {
    fun d(tag: String, message: String) = SdkLogger.d(tag, message)
    fun e(tag: String, message: String, t: Throwable?) = SdkLogger.e(tag, message, t)
}

object Loggers {
    fun forTypes(types: Array<LoggerType>): TypedLogger = TypedLogger(types.toList())
}

object LogUtils {
    @JvmStatic
    fun getTag(obj: Any): String = getLogTag(obj)
}

object LoggerFactory {
    fun create(type: LoggerType): com.ixrevan.log.logger.Logger =
        object : com.ixrevan.log.logger.Logger {
            override fun e(tag: String, message: String, t: Throwable?) = Loggers.forTypes(arrayOf(type)).e(tag, message, t)
        }
}
