/*
 * Tests DataKeeper's sharing and failure rules. The fetch lambda waits on a gate, so both
 * getOrThrow calls, started undispatched, are in flight before any fetch finishes; completing the
 * gate then lets a single fetch serve both, as the fetches counter shows. A later call with fail
 * set returns an Error state that still holds the last good value.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataKeeperTest {
    @Test
    fun concurrentRefreshesShareOneFetchAndAFailureKeepsTheStaleValue() = runBlocking {
        val fetches = AtomicInteger()
        val gate = CompletableDeferred<Unit>()
        var fail = false
        // The fetch receives the stale value as its second argument, and the result text includes
        // it, so "v1 after null" shows the first fetch ran with no earlier value.
        val keeper = DataKeeper<String>(this, Dispatchers.Default, { _, stale ->
            gate.await()
            if (fail) error("offline")
            "v${fetches.incrementAndGet()} after $stale"
        }, "test")

        // UNDISPATCHED runs each call up to its first suspension before the next line, so the
        // second call, passing true, finds the first fetch still waiting on the gate.
        val first = async(start = CoroutineStart.UNDISPATCHED) { keeper.getOrThrow(false) }
        val second = async(start = CoroutineStart.UNDISPATCHED) { keeper.getOrThrow(true) }
        gate.complete(Unit)
        assertEquals("v1 after null", first.await())
        assertEquals("v1 after null", second.await())
        assertEquals(1, fetches.get())

        // After the shared fetch, a plain call returns the kept value "v1 after null".
        assertEquals("v1 after null", keeper.getOrThrow(false))
        fail = true
        // Here the fetch throws "offline". The result is an Error, yet getValueOrNull still gives
        // the earlier v1 value.
        val state = keeper.getAsResult(true)
        assertTrue(state is DataState.Error)
        assertEquals("v1 after null", state.getValueOrNull())
    }
}
