package com.ixrevan.sns.internal.core.common

/** Why a step ends, or a host event (back press) that a view model may take over. */
sealed class AppInfo {
    data class Result(val success: Boolean = true) : AppInfo()
    data object Back : AppInfo()
    data object BackPressed : AppInfo()
    data object Cancelled : AppInfo()

    sealed class FinishReason : AppInfo() {
        data object Completed : FinishReason()
    }
}
