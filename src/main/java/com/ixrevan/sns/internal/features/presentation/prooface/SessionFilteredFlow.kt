/*
 * Narrows an untyped flow to SessionEvent values by routing them through SessionFilterCollector;
 * every collect call starts a fresh collection of the source.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import com.ixrevan.sns.internal.features.presentation.prooface.session.SessionEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SessionFilteredFlow(private val source: Flow<Any?>) : Flow<SessionEvent> {
    override suspend fun collect(collector: FlowCollector<SessionEvent>) {
        source.collect(SessionFilterCollector(collector))
    }
}
