package com.ixrevan.sns.internal.core.common

import java.util.UUID

/** The SDK's run: one session id a process, sent with what the SDK logs. */
object SnsCommon {
    val sessionId: String = UUID.randomUUID().toString()
}

// Handed to the photo previews by their factories; no member of it is called in the tree.
class CommonSettings
