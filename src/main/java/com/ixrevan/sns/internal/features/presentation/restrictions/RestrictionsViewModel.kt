/*
 * Loads one restriction for the restriction screen and logs it through the analytics; closing the
 * screen logs the dismiss control. The loaded restriction's code is kept between the two so that
 * close can report it.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.features.data.model.common.ConfigModel
import com.ixrevan.sns.internal.features.data.model.common.remote.response.AppInfo
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.support.RestrictionsDataSource
import com.ixrevan.sns.internal.features.data.repository.support.SettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The restriction screen: the restriction it was opened with, or the one the backend gives, shown
 * and logged with its code; closing it is logged too.
 */
internal class RestrictionsViewModel(
    private val initialState: AppInfo?,
    commonRepository: SdkStateProvider,
    dataRepository: DynamicRepository,
    private val settingsRepository: SettingsRepository,
    private val dataSource: RestrictionsDataSource,
    private val config: ConfigModel?,
    private val analytics: RestrictionsAnalytics,
) : BaseViewModel(commonRepository, dataRepository) {

    data class Content(val restriction: AppInfo) : ScreenState()

    private var restrictionCode: String? = null

    override fun buildViewStateFlow(state: State): Flow<ScreenState> = flow {
        // A restriction passed in is used as is; the data source loads one only when none was
        // given.
        val restriction = initialState ?: dataSource.load()
        restrictionCode = restriction.restrictionCode
        // A restriction without a code is logged with an empty string.
        analytics.logEvent(restriction.restrictionCode ?: "")
        emit(Content(restriction))
    }

    fun close() {
        // If close runs before the restriction has loaded, the code is still null and an empty
        // string is logged.
        analytics.logControlEvent(restrictionCode ?: "", Control.DismissButton)
        finish()
    }
}
