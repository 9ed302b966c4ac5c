/*
 * refresh launches a fetch in the given scope and replaces settings with the answer. If the fetch
 * fails, the previous map is kept, so once isReady is true it stays true.
 */
package com.ixrevan.sns.internal.features.data.repository.settings

import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.toStringMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The camera settings of the liveness step ("resources/cameraSettings"), loaded in [scope]. */
class SettingsRepository(private val scope: CoroutineScope) {
    @Volatile
    var settings: Map<String, String>? = null
        private set

    fun refresh() {
        scope.launch { settings = runCatching { SnsApi.get("resources/cameraSettings").toStringMap() }.getOrElse { settings } }
    }

    fun isReady(): Boolean = settings != null
}
