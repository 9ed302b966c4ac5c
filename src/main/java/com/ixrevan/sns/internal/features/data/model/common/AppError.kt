package com.ixrevan.sns.internal.features.data.model.common

/** An error shown to the user, with the document type it happened on. */
sealed class AppError(val exception: Throwable, val documentType: String?) {
    /** Ends the step once dismissed. */
    class Fatal(exception: Throwable, documentType: String?) : AppError(exception, documentType)

    /** The backend was not reached; the step can be tried again. */
    class Network(exception: Throwable, documentType: String?) : AppError(exception, documentType)

    override fun toString() = "${javaClass.simpleName}(${exception.message}, $documentType)"
}

/** The error that the error screen holds. */
data class NotNullHolder(val error: AppError)
