package com.ixrevan.sns.internal.features.data.repository.dynamic

/** What a [DataKeeper] holds: nothing yet, a value, or an error with the value from before it. */
sealed class DataState {
    class Empty : DataState()
    class Success(val value: Any?) : DataState()
    class Error(val stale: Any?, val error: Throwable) : DataState()

    fun hasValue(): Boolean = getValueOrNull() != null

    fun getValueOrNull(): Any? = when (this) {
        is Success -> value
        is Error -> stale
        is Empty -> null
    }

    /** The value; an error state throws its error even when it keeps a stale value. */
    fun getOrThrow(): Any? = when (this) {
        is Success -> value
        is Error -> throw error
        is Empty -> throw IllegalStateException("No data")
    }

    companion object {
        fun success(value: Any?): DataState = Success(value)
        fun error(stale: Any?, error: Throwable): DataState = Error(stale, error)
    }
}
