/*
 * Holds the state behind the selfie screen: a CameraModel, a CameraState mapped from it and a
 * PermissionViewModel, all built from the same SavedStateHandle. A shutter click fires a
 * TakePicture event with the "manual_" prefix. The fragment then captures and reports back with
 * PictureTaken, which switches on progress and finishes with a CapturedDocument. A gallery result
 * also finishes the screen, and in both cases the document's type is set to cameraModel.side.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.BaseViewModel.BaseAction
import com.ixrevan.sns.core.presentation.base.BaseViewModel.InitialArgs
import com.ixrevan.sns.core.presentation.base.BaseViewModel.State.BaseViewState
import com.ixrevan.sns.core.presentation.base.BaseViewModel.BaseEvent
import com.ixrevan.sns.internal.core.analytics.AnalyticsTracker
import com.ixrevan.sns.internal.core.analytics.GlobalStatePayload
import com.ixrevan.sns.internal.core.presentation.android.PermissionViewModel
import com.ixrevan.sns.internal.features.data.model.common.CapturedDocument
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.camera.CameraModel
import com.ixrevan.sns.internal.features.presentation.camera.CameraState
import com.ixrevan.sns.internal.features.presentation.camera.CameraState.CameraStateValue
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocCaptureLogger
import com.ixrevan.sns.internal.log.LogTags
import com.ixrevan.sns.internal.log.SdkLogger
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * When cameraModelOverride is non-null it replaces the CameraModel the view model would otherwise
 * build itself.
 */
internal class SelfieViewModel(
    val documentType: DocumentType,
    selectedCountry: String,
    countryHint: String,
    val galleryAvailable: Boolean,
    sdkStateProvider: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    private val savedStateHandle: SavedStateHandle,
    cameraModelOverride: CameraModel?
) : BaseViewModel(sdkStateProvider, dynamicRepository) {

    /**
     * Passes null as the override, so this constructor always builds its own CameraModel.
     */
    constructor(
        type: DocumentType,
        selectedCountry: String,
        countryHint: String,
        galleryAvailable: Boolean,
        sdkStateProvider: SdkStateProvider,
        dynamicRepository: DynamicRepository,
        savedStateHandle: SavedStateHandle
    ) : this(type, selectedCountry, countryHint, galleryAvailable, sdkStateProvider, dynamicRepository, savedStateHandle, null)

    /**
     * The default model is tagged "Selfie" and shares this view model's SavedStateHandle and
     * DynamicRepository.
     */
    internal val cameraModel = cameraModelOverride ?: CameraModel(
        this,
        savedStateHandle,
        "Selfie",
        dynamicRepository,
        documentType,
        selectedCountry,
        countryHint
    )

    /**
     * Each model state is wrapped in CameraStateValue, and a null state gives a null value.
     * Because of SharingStarted.Eagerly, collection starts as soon as the view model is created,
     * with null as the first value, and lasts as long as viewModelScope.
     */
    internal val cameraState = object : CameraState {
        override val state = cameraModel.state.map { state ->
            CameraStateValue(state?.value)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /**
     * Permission state is kept in the same SavedStateHandle as the camera model.
     */
    internal val permissionsController = PermissionViewModel(savedStateHandle)

    /**
     * Logging and analytics tracking run on every call, and each call returns the same selfieState
     * flow.
     */
    override fun createInitialState(args: InitialArgs): Flow<ViewState> {
        SdkLogger.i(LogTags.sourceOf(this), "Camera is started. Side - ${cameraModel.side}")
        AnalyticsTracker.track(GlobalStatePayload.IdDocType, documentType.value)
        return selfieState
    }

    /**
     * Action handling: a click only fires an event, a taken picture and a gallery result both call
     * finish, and a gallery result is copied with type replaced by cameraModel.side.
     */
    override fun handleAction(event: BaseAction) {
        when (event) {
            is Action.TakePictureClicked -> {
                DocCaptureLogger.log("DocCapture", "On take picture is clicked")
                // This prefix reaches presenter.startCapture as filePrefix.
                fireEvent(Event.TakePicture("manual_"))
            }

            is Action.PictureTaken -> {
                SdkLogger.i(LogTags.sourceOf(this), "Picture is taken")

                // Only the progress flag changes here; showCamera keeps its current value. It is
                // set before finish is called.
                selfieState.value = selfieState.value.copy(showTakePictureProgress = true)

                // The same file is used for both file and originalFile, and no metadata is
                // attached.
                finish(
                    result = CapturedDocument(
                        file = event.file,
                        originalFile = event.file,
                        type = cameraModel.side,
                        metadata = null
                    )
                )
            }

            is Action.GalleryResult -> finish(
                result = event.result.copy(
                    type = cameraModel.side
                )
            )
        }
    }

    /**
     * By default the camera is shown and no progress is displayed.
     */
    data class ViewState(
        val showCamera: Boolean = true,
        val showTakePictureProgress: Boolean = false,
    ): BaseViewState()

    /**
     * Actions arrive from the fragment's presenter callbacks through handleAction.
     */
    sealed class Action: BaseAction {
        data object TakePictureClicked: Action()
        data class PictureTaken(val file: File?): Action()
        data class GalleryResult(val result: CapturedDocument): Action()
    }

    /**
     * Events flow back to the fragment, which passes TakePicture on to the presenter.
     */
    sealed class Event: BaseEvent {
        data class TakePicture(val filePrefix: String): Event()
    }

    /** The screen's state; progress shows here, where the screen reads it. */
    private val selfieState = MutableStateFlow(ViewState())
}
