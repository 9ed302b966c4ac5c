/*
 * Runs the selfie camera screen by connecting a CameraController and a CameraPresenter to
 * SelfieViewModel. Presenter callbacks for the shutter button, a taken picture and a gallery pick
 * become view-model actions, and the view model answers with a TakePicture event that handleEvent
 * hands back to presenter.startCapture. Each new view state reaches the presenter through
 * renderState as camera and progress flags. The presenter and controller reach view-model members
 * only through lambdas, so the lazily created view model is not touched while this fragment's
 * fields are being initialised. newInstance returns this fragment only when the new camera feature
 * flag is on.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ixrevan.sns.internal.features.presentation.utils.ScreenResolver
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.core.presentation.base.BaseViewModel.BaseEvent
import com.ixrevan.sns.databinding.CameraFragmentBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.core.common.ScreenPayloadProvider
import com.ixrevan.sns.internal.core.presentation.camera.CameraEvent
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.presentation.camera.CameraConfigs.CameraPresenterConfig
import com.ixrevan.sns.internal.features.presentation.camera.CameraController
import com.ixrevan.sns.internal.features.presentation.camera.CameraPresenter
import com.ixrevan.sns.internal.features.presentation.camera.CameraPresenter.CameraPresenterState
import com.ixrevan.sns.internal.features.presentation.camera.CameraUiConfigs.CameraUiConfig
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocCaptureLogger
import com.ixrevan.sns.internal.ff.FeatureFlags

internal class SelfieCaptureFragment : BaseFragment<CameraFragmentBinding, SelfieViewModel.ViewState, SelfieViewModel>(), ScreenPayloadProvider {

    /**
     * Returns false right after hiding a showing camera; in every other case it returns the base
     * implementation's answer.
     */
    override fun onFinishCalled(finishReason: AppInfo): Boolean {
        // An open camera is closed first instead of finishing the screen
        if (_cameraController.isShowing) {
            _cameraController.hide()
            return false
        }
        return super.onFinishCalled(finishReason)
    }

    /**
     * The factory receives this fragment's arguments Bundle, which newInstance fills with the
     * document type, gallery flag and optional country code.
     */
    override val viewModel by viewModels<SelfieViewModel> {
        SelfieCameraViewModelFactory(this, serviceLocator, arguments)
    }

    /**
     * The camera model is read through the lambda each time the controller needs it, not captured
     * when the fragment is constructed.
     */
    private val _cameraController = CameraController(this, { viewModel.cameraModel })

    /**
     * The initial state tints the top info controls and copies gallery availability and document
     * type from the view model. The shutter button goes to the view model, which decides to fire
     * TakePicture, while onCaptureAction triggers the controller directly.
     */
    private val presenter = CameraPresenter(
        fragment = this,
        cameraState = { viewModel.cameraState },
        permissionsController = { viewModel.permissionsController },
        initialState = {
            CameraPresenterState(
                uiConfig = CameraUiConfig(tintTopInfoControls = true),
                config = CameraPresenterConfig(
                    isGalleryAvailable = viewModel.galleryAvailable,
                    documentType = viewModel.documentType,
                )
            )
        },
        onTakenCallback = { event ->
            if (event is CameraEvent.PictureTaken) {
                // Other CameraEvent kinds are ignored here; the file is nullable and is forwarded
                // unchanged.
                viewModel.handleAction(SelfieViewModel.Action.PictureTaken(event.file))
            }
        },
        onTakePictureButton = { viewModel.handleAction(SelfieViewModel.Action.TakePictureClicked) },
        onCaptureAction = { _cameraController.capture() },
        onGalleryResult = { viewModel.handleAction(SelfieViewModel.Action.GalleryResult(it)) },
    )

    /**
     * Resolved once, when the fragment object is constructed.
     */
    override val screen: Screen = ScreenResolver.screenFor(this)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CameraFragmentBinding =
        CameraFragmentBinding.inflate(inflater, container, false)

    /**
     * Reading this resolves the view model, so it is only valid once the fragment can provide one.
     */
    override val idDocSetType: String get() = viewModel.documentType.value

    /**
     * Open and close payloads are the same presenter payload, rebuilt on every read.
     */
    override val closePayload: Map<String, Any> get() = presenter.getPayload()

    override val openPayload: Map<String, Any> get() = presenter.getPayload()

    /**
     * Only TakePicture and BaseViewModel.Other are routed to the presenter; every other event
     * falls through to the base fragment.
     */
    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is SelfieViewModel.Event.TakePicture -> presenter.startCapture(event.filePrefix)
            is BaseViewModel.Other -> presenter.onBaseEvent(event)
            else -> super.handleEvent(event)
        }
    }

    /**
     * Key handling is fully delegated, and the presenter's nullable answer is returned unchanged.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? = presenter.onKeyDown(keyCode, event)

    /**
     * Each state is logged, and only its two flags reach the presenter.
     */
    override fun renderState(state: SelfieViewModel.ViewState, savedInstanceState: Bundle?) {
        DocCaptureLogger.log("DocCapture", "handleState: $state")
        presenter.update(
            showCamera = state.showCamera,
            showProgress = state.showTakePictureProgress
        )
    }

    companion object {
        /**
         * The result is either the legacy factory's value or a new fragment carrying its arguments
         * Bundle.
         */
        fun newInstance(type: DocumentType, isGalleryAvailable: Boolean, selectedCountry: String?): BaseDependencies? {
            // Without the new camera the legacy selfie screen is used
            if (!FeatureFlags.get().isNewCameraEnabled) {
                return LegacySelfieFactory.newInstance(type, isGalleryAvailable, selectedCountry)
            }

            val params = Bundle()
            params.putString("EXTRA_DOCUMENT_TYPE", type.value)
            params.putBoolean("EXTRA_GALLERY_AVAILABLE", isGalleryAvailable)
            // The country key is written only for a non-null code, so a null country leaves the
            // key absent rather than storing null.
            selectedCountry?.let { params.putString("EXTRA_COUNTRY_CODE", it) }
            return SelfieCaptureFragment().apply {
                arguments = params
            }
        }
    }
}
