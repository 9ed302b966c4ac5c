/*
 * BaseViewModel.finish turns SuccessTermination into a Result reason and AbortedByUser into
 * Cancelled.
 */
package com.ixrevan.sns.internal.core.common

/** How a capture step ended. */
sealed class CompletionResult {
    /**
     * Every instance equals every other.
     */
    class SuccessTermination : CompletionResult() {
        override fun equals(other: Any?) = other is SuccessTermination
        override fun hashCode() = 1
        override fun toString() = "SuccessTermination"
    }

    data object AbortedByUser : CompletionResult()
}
