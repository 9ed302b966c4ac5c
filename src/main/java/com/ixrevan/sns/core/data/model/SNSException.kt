package com.ixrevan.sns.core.data.model

/** Errors of the SDK's own calls. */
sealed class SNSException(message: String?, cause: Throwable?) : Exception(message, cause) {
    /** The backend could not be reached or did not answer. */
    class Network(cause: Throwable?) : SNSException(cause?.message ?: "Network error", cause)

    /** The backend answered with an error [code]. */
    class Api(val code: Int, message: String?) : SNSException(message, null)
}

class SNSGeneralException(message: String? = null) : Exception(message)
