/*
 * Runs the given suspend block directly in the caller's coroutine.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

internal class InvokeBlockCoroutine {

    suspend operator fun invoke(block: suspend () -> Unit) {
        block()
    }
}
