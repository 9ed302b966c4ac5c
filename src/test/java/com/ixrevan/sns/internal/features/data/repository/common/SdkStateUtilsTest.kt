/*
 * Checks that SdkStateUtils.isBlocked reports a block for each integrity signal on its own: a
 * rooted device, or a tampered, blocked or deviceFlagged flag in the state's integrity object.
 * blockedWith makes the test backend serve a Pending state carrying the given integrity. It loads
 * that state through a fresh SdkStateRepository whose root status comes from the given value, runs
 * checkRoot, and then asks isBlocked.
 */
package com.ixrevan.sns.internal.features.data.repository.common

import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.internal.features.data.network.SnsTestBackend
import com.ixrevan.sns.internal.util.root.RootStatus
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SdkStateUtilsTest {
    /**
     * Each test instance gets a new backend, started at construction and closed after the test.
     */
    private val backend = SnsTestBackend().start()

    @After
    fun tearDown() = backend.close()

    private fun blockedWith(integrity: JSONObject, rooted: Boolean = false): Boolean = runBlocking {
        backend.sdkState = JSONObject().put("state", "Pending").put("integrity", integrity)
        // The repository takes RootStatus(rooted) from this lambda rather than from the device.
        val provider = SdkStateRepository { RootStatus(rooted) }
        assertEquals(SNSSDKState.Pending, provider.loadState())
        provider.checkRoot()
        SdkStateUtils.isBlocked(provider)
    }

    @Test
    fun eachIntegrityCheckBlocksOnItsOwn() {
        // An empty integrity object on an unrooted device is the only case here that stays
        // unblocked.
        assertFalse(blockedWith(JSONObject()))
        assertTrue(blockedWith(JSONObject(), rooted = true))
        assertTrue(blockedWith(JSONObject().put("tampered", true)))
        assertTrue(blockedWith(JSONObject().put("blocked", true)))
        assertTrue(blockedWith(JSONObject().put("deviceFlagged", true)))
    }
}
