package com.ixrevan.sns.internal.core.common

/**
 * Checks a value against the format (a regular expression) kept for a key: a country for a
 * TIN, or the parent field's value for a dependent field. A key with no format accepts anything.
 */
class ValueValidator(private val formats: Map<String, String>) {
    enum class Result { Valid, Malformed }

    fun validate(value: String, key: String): Result {
        val format = formats[key] ?: return Result.Valid
        return if (Regex(format).matches(value)) Result.Valid else Result.Malformed
    }
}
