package com.ixrevan.sns.internal.features.domain.utils

import com.ixrevan.sns.internal.log.SdkLogger

/** Settings of a feature's log: its tag prefix. */
class LoggerConfig(val prefix: String = "SumSub")

/** The log of one feature (a screen's view model), on the SDK's log. */
class FeatureLogger(private val name: String) {
    fun log(message: String) = SdkLogger.d(name, message)

    fun d(message: String, t: Throwable? = null) = SdkLogger.d(name, message, t)

    fun d(tag: String, message: String) = SdkLogger.d(name, "$tag: $message")

    fun e(tag: String, message: String, t: Throwable? = null) = SdkLogger.e(name, "$tag: $message", t)

    fun logException(tag: String, t: Throwable) = SdkLogger.e(name, "$tag: ${t.message}", t)
}

/** Makes the feature logs of one SDK session. */
class LoggerFactory(val config: LoggerConfig = LoggerConfig()) {
    fun create(name: String) = createLogger(config, name)
}

fun createLogger(config: LoggerConfig, name: String) = FeatureLogger("${config.prefix}.$name")

fun LoggerFactory.createLogger(name: String) = create(name)
