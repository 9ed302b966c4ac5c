/*
 * Writes SDK messages to the platform debug log under the tag SNS.
 */
package com.ixrevan.sns.internal.core.common

import android.util.Log

/** The SDK's log. */
class Q_2 {
    fun a(message: String) {
        Log.d("SNS", message)
    }

    companion object {
        @JvmField
        val b = Q_2()
    }
}
