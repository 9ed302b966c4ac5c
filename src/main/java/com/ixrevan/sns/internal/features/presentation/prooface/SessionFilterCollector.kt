/*
 * Passes on only values that are SessionEvent instances; anything else, null included, is dropped
 * without error.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionEvent
import kotlinx.coroutines.flow.FlowCollector

internal class SessionFilterCollector(
    private val downstream: FlowCollector<SessionEvent>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is SessionEvent) {
            downstream.emit(value)
        }
    }
}
