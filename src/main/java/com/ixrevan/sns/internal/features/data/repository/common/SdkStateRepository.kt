package com.ixrevan.sns.internal.features.data.repository.common

import com.ixrevan.sentry.android.i
import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.util.root.DeviceStatus
import com.ixrevan.sns.internal.util.root.RootStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The SDK state from the backend's "sdk/state" call: the applicant's state and its integrity
 * answer (an active block, a tampering report, a flagged device); the root check runs here.
 */
class SdkStateRepository(private val rootCheck: () -> RootStatus = { RootStatus.check() }) : SdkStateProvider {
    private val logger = i()
    private val state = MutableStateFlow<SNSSDKState?>(null)
    private val network = MutableStateFlow(true)

    @Volatile
    private var blocked = false

    @Volatile
    private var rootStatus = RootStatus(false)

    @Volatile
    private var deviceStatus = DeviceStatus(false)

    override fun isActive(): Boolean = blocked

    override fun getLogger(): i = logger

    override suspend fun loadState(): Any? = state.value ?: fetchState()

    override suspend fun refreshState(): Any? = fetchState()

    override fun setState(state: SNSSDKState) {
        this.state.value = state
    }

    override suspend fun checkRoot(): Any? = rootCheck().also { rootStatus = it }

    override fun getRootStatus(): RootStatus = rootStatus

    override fun getDeviceStatus(): DeviceStatus = deviceStatus

    /** True while the backend answers; the last call's outcome. */
    override fun getNetworkInfo(): Flow<Boolean> = network

    /** Loads the state and the integrity answer from the backend. */
    suspend fun fetchState(): SNSSDKState {
        val json = try {
            SnsApi.get("sdk/state").also { network.value = true }
        } catch (e: Exception) {
            network.value = false
            throw e
        }
        val integrity = json.optJSONObject("integrity")
        blocked = integrity?.optBoolean("blocked") == true
        logger.a(integrity?.optBoolean("tampered") == true)
        deviceStatus = DeviceStatus(integrity?.optBoolean("deviceFlagged") == true)
        val value = SNSSDKState.entries.firstOrNull { it.name == json.optString("state") } ?: SNSSDKState.Initial
        state.value = value
        return value
    }
}
