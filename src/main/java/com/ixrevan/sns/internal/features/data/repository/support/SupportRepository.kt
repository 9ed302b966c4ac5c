package com.ixrevan.sns.internal.features.data.repository.support

import com.ixrevan.sns.internal.features.data.model.common.remote.response.AppInfo
import com.ixrevan.sns.internal.features.data.network.SnsApi
import com.ixrevan.sns.internal.features.data.network.optStringOrNull
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** One way to reach support: an e-mail address, a phone number or a web page. */
data class SupportItem(val type: String, val value: String)

/** The support contacts of the config ("support.<type>" values). */
class SupportRepository(private val dynamicRepository: DynamicRepository) {
    suspend fun getItems(): List<SupportItem> = dynamicRepository.getConfig().dataOrNull()?.values.orEmpty()
        .filterKeys { it.startsWith("support.") }
        .map { (key, value) -> SupportItem(key.removePrefix("support."), value) }
}

/** The SDK settings of the config. */
class SettingsRepository(private val dynamicRepository: DynamicRepository) {
    suspend fun getSettings(): Map<String, String> = dynamicRepository.getConfig().dataOrNull()?.settings.orEmpty()
}

/** The applicant's restriction, as the backend gives it ("applicant/restriction"). */
class RestrictionsDataSource(private val dynamicRepository: DynamicRepository) {
    suspend fun load(): AppInfo = SnsApi.get("applicant/restriction").let {
        AppInfo(it.optStringOrNull("code"), it.optStringOrNull("title"), it.optStringOrNull("message"))
    }
}
