/*
 * Turns a flow of pairs into a flow of their first elements, the suspend functions, by passing
 * each pair through StateFunctionCollector.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedStateFlow(
    private val source: Flow<Pair<suspend () -> Unit, *>>
) : Flow<suspend () -> Unit> {

    override suspend fun collect(collector: FlowCollector<suspend () -> Unit>) {
        source.collect(StateFunctionCollector(collector))
    }
}
