/*
 * Maps the SDK state to what the support screen shows: buildViewStateFlow returns a cold flow that
 * emits one Content and then completes.
 */
package com.ixrevan.sns.internal.features.presentation.support

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.support.SettingsRepository
import com.ixrevan.sns.internal.features.data.repository.support.SupportItem
import com.ixrevan.sns.internal.features.data.repository.support.SupportRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The support screen: its title and the ways to reach support that the config lists. */
internal class SupportViewModel(
    commonRepository: SdkStateProvider,
    private val supportRepository: SupportRepository,
    dataRepository: DynamicRepository,
    private val settingsRepository: SettingsRepository,
) : BaseViewModel(commonRepository, dataRepository) {

    /**
     * Extends ScreenState so the base flow can emit it; title is null when no strings are
     * available.
     */
    data class Content(val title: CharSequence?, val items: List<SupportItem>) : ScreenState()

    override fun buildViewStateFlow(state: State): Flow<ScreenState> = flow {
        /**
         * The title stays null while state.strings() returns null; the items are fetched again
         * each time the flow is collected.
         */
        emit(Content(state.strings()?.getText("sns_support_title"), supportRepository.getItems()))
    }
}
