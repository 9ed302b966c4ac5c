package com.ixrevan.sns.internal.features.domain.utils

/** A log of one feature: each line goes under the feature's tag and the writer's tag. */
interface SdkLogger {
    fun d(tag: String, message: String)
    fun e(tag: String, message: String, t: Throwable? = null)
}

class TaggedLogger(private val featureTag: String) : SdkLogger {
    override fun d(tag: String, message: String) = com.ixrevan.sns.internal.log.SdkLogger.d(featureTag, "$tag: $message")
    override fun e(tag: String, message: String, t: Throwable?) = com.ixrevan.sns.internal.log.SdkLogger.e(featureTag, "$tag: $message", t)
}
