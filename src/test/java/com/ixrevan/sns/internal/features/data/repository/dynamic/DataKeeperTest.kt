package com.ixrevan.sns.internal.features.data.repository.dynamic

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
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
        val entered = CompletableDeferred<Unit>()
        var fail = false
        val keeper = DataKeeper<String>(this, Dispatchers.Default, { _, stale ->
            entered.complete(Unit)
            gate.await()
            if (fail) error("offline")
            "v${fetches.incrementAndGet()} after $stale"
        }, "test")

        val first = async { keeper.getOrThrow(false) }
        entered.await()
        // The second caller comes while the first fetch runs, so it waits for that fetch.
        val second = async { keeper.getOrThrow(true) }
        yield()
        gate.complete(Unit)
        assertEquals("v1 after null", first.await())
        assertEquals("v1 after null", second.await())
        assertEquals(1, fetches.get())

        assertEquals("v1 after null", keeper.getOrThrow(false))
        fail = true
        val state = keeper.getAsResult(true)
        assertTrue(state is DataState.Error)
        assertEquals("v1 after null", state.getValueOrNull())
    }
}
