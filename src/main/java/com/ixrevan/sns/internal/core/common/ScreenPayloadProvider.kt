package com.ixrevan.sns.internal.core.common

/** What a screen reports with its open and close events. */
interface ScreenPayloadProvider {
    val openPayload: Map<String, Any?>
    val closePayload: Map<String, Any?>
}
