package com.ixrevan.sns.core.presentation.base

import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository

/** A [BaseViewModel] of one document set's step; errors are reported under [getDocumentType]. */
abstract class DocumentViewModel(
    stateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
) : BaseViewModel(stateProvider, dynamicRepository) {
    abstract fun getDocumentType(): String
}
