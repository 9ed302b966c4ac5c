/*
 * Forwards the first element of each received pair downstream and discards the second, so
 * downstream sees only the suspend functions.
 */
package com.ixrevan.sns.internal.features.presentation.prooface

import kotlinx.coroutines.flow.FlowCollector

internal class StateFunctionCollector(
    private val downstream: FlowCollector<suspend () -> Unit>
) : FlowCollector<Pair<suspend () -> Unit, *>> {

    override suspend fun emit(value: Pair<suspend () -> Unit, *>) {
        downstream.emit(value.first)
    }
}
