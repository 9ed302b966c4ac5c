package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.internal.core.domain.AppDomainComponent
import com.ixrevan.sns.internal.features.data.model.common.DocumentType

/** The selfie camera's view model, from the screen's arguments (see [SelfieCaptureFragment.newInstance]). */
internal class SelfieCameraViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val component: AppDomainComponent,
    private val arguments: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, arguments) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T = SelfieViewModel(
        DocumentType(arguments?.getString("EXTRA_DOCUMENT_TYPE") ?: "SELFIE"),
        // No country key means none was chosen.
        arguments?.getString("EXTRA_COUNTRY_CODE") ?: "",
        arguments?.getString("EXTRA_COUNTRY_CODE") ?: "",
        arguments?.getBoolean("EXTRA_GALLERY_AVAILABLE") ?: false,
        component.sdkStateProvider,
        component.dynamicRepository,
        handle,
    ) as T
}

/** The selfie screen without the in-app camera; this SDK build has none, so there is no such screen. */
internal object LegacySelfieFactory {
    fun newInstance(type: DocumentType, isGalleryAvailable: Boolean, selectedCountry: String?): BaseDependencies? = null
}
