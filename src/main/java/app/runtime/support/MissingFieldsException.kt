/*
 * A SerializationException that also carries the names of the missing fields. Its cause can only
 * be another MissingFieldsException.
 */
package app.runtime.support

import kotlinx.serialization.SerializationException

public class MissingFieldsException(
    @JvmField public val missingFields: List<String>,
    message: String?,
    cause: MissingFieldsException?
) : SerializationException(message, cause)
