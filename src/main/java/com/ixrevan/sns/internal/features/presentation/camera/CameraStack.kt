/*
 * Runs a capture step's camera screen. Opening and closing pass through the child fragment
 * manager's results and a SavedStateHandle. CameraPresenter asks for the camera permission, and
 * once it is granted it posts KEY_OPEN. CameraController hears that and sets the model's open
 * flag. The model turns the flag into a state flow, and the presenter collects that flow to
 * redraw. A capture goes the other way: the controller posts KEY_CAPTURE with the file path, and
 * the presenter renames the file and passes it on. The controller and presenter therefore meet
 * only when they are built on the same fragment.
 */
package com.ixrevan.sns.internal.features.presentation.camera

import android.Manifest
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.databinding.CameraFragmentBinding
import com.ixrevan.sns.internal.core.presentation.android.PermissionController
import com.ixrevan.sns.internal.core.presentation.android.PermissionItem
import com.ixrevan.sns.internal.core.presentation.android.PermissionViewModel
import com.ixrevan.sns.internal.core.presentation.camera.CameraDevice
import com.ixrevan.sns.internal.core.presentation.camera.CameraEvent
import com.ixrevan.sns.internal.features.data.model.common.CapturedDocument
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.DocCaptureLogger
import java.io.File
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import androidx.lifecycle.viewModelScope

/** Whether the camera is open, as the screen shows it. */
interface CameraState {
    /**
     * Holds null until a first value arrives. Every reader here treats null as not open.
     */
    val state: StateFlow<CameraStateValue?>

    enum class Value { OPEN, CLOSED }

    data class CameraStateValue(val value: Value?)
}

/**
 * The camera of a capture step: open or closed (kept in the saved state) and the side of the
 * document it takes.
 */
class CameraModel(
    viewModel: BaseViewModel,
    private val handle: SavedStateHandle,
    val name: String,
    dynamicRepository: DynamicRepository,
    val documentType: DocumentType,
    val country: String,
    val hint: String,
) {
    /**
     * Backed by the saved state, so the open flag survives recreation and reads false until it is
     * set. Because the flow is started eagerly in the view model's scope, its value stays current
     * with no collector attached.
     */
    val state: StateFlow<CameraState.CameraStateValue?> = handle.getStateFlow(KEY_OPEN, false)
        .map { CameraState.CameraStateValue(if (it) CameraState.Value.OPEN else CameraState.Value.CLOSED) }
        .stateIn(viewModel.viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Falls back to Front when the handle holds no side, so despite its type it never returns
     * null.
     */
    val side: IdentitySide?
        get() = handle.get<IdentitySide>(KEY_SIDE) ?: IdentitySide.Front

    fun open() {
        handle[KEY_OPEN] = true
    }

    fun close() {
        handle[KEY_OPEN] = false
    }

    val isOpen: Boolean
        get() = handle.get<Boolean>(KEY_OPEN) == true

    private companion object {
        const val KEY_OPEN = "CAMERA_OPEN"
        const val KEY_SIDE = "CAMERA_SIDE"
    }
}

/** Takes pictures with the camera device; each picture goes to the screen as a fragment result. */
class CameraController(private val fragment: BaseFragment<*, *, *>, private val modelProvider: () -> CameraModel) {

    /**
     * The listener is registered again for each new view lifecycle, so open requests are heard
     * only while a view exists.
     */
    init {
        // The screen's controls ask for the camera once its permission is granted.
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            owner?.let { fragment.childFragmentManager.setFragmentResultListener(KEY_OPEN, it) { _, _ -> modelProvider().open() } }
        }
    }

    val isShowing: Boolean
        get() = modelProvider().isOpen

    fun hide() = modelProvider().close()

    /**
     * If taking the picture fails, the error is logged and the result is still posted with a null
     * path, so the presenter always hears back.
     */
    fun capture() {
        val file = runCatching {
            // The name joins the model's name and the current milliseconds, e.g.
            // "front_1700000000000.jpg", so repeated captures do not overwrite each other.
            CameraDevice.takePicture(fragment.requireContext().cacheDir, "${modelProvider().name}_${System.currentTimeMillis()}.jpg")
        }.onFailure { DocCaptureLogger.log("DocCapture", "Capture failed", it) }.getOrNull()
        fragment.childFragmentManager.setFragmentResult(KEY_CAPTURE, bundleOf(KEY_FILE to file?.path))
    }

    companion object {
        const val KEY_CAPTURE = "sns_camera_capture"
        const val KEY_OPEN = "sns_camera_open"
        const val KEY_FILE = "file"
    }
}

object CameraConfigs {
    data class CameraPresenterConfig(val isGalleryAvailable: Boolean, val documentType: DocumentType)
}

object CameraUiConfigs {
    data class CameraUiConfig(val tintTopInfoControls: Boolean = false)
}

/**
 * The camera screen's controls: it asks for the camera permission and opens the camera once it
 * is granted, takes a picture on the shutter (or a volume key), picks one from the gallery, and
 * shows the camera and the progress as told.
 */
class CameraPresenter(
    private val fragment: BaseFragment<CameraFragmentBinding, *, *>,
    private val cameraState: () -> CameraState,
    permissionsController: () -> PermissionViewModel,
    private val initialState: () -> CameraPresenterState,
    private val onTakenCallback: (CameraEvent) -> Unit,
    private val onTakePictureButton: () -> Unit,
    private val onCaptureAction: () -> Unit,
    private val onGalleryResult: (CapturedDocument) -> Unit,
) {

    data class CameraPresenterState(val uiConfig: CameraUiConfigs.CameraUiConfig, val config: CameraConfigs.CameraPresenterConfig)

    private var filePrefix = ""

    private val permissions = PermissionController(
        fragment,
        setOf(PermissionItem.RationalePermissionItem("camera", PermissionItem.Group.CAMERA, Manifest.permission.CAMERA, "sns_permission_camera_rationale")),
        permissionsController,
        onGranted = { fragment.childFragmentManager.setFragmentResult(CameraController.KEY_OPEN, Bundle()) },
        onCancel = { fragment.onBackPressed() },
    )

    /**
     * A cancelled pick gives a null uri, which is dropped.
     */
    private val gallery = fragment.registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(::onPicked) }

    /**
     * The views are wired only once a view lifecycle owner and a binding both exist. Each new view
     * lifecycle wires them again and asks for the permission again.
     */
    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            if (owner == null) return@observe
            val binding = fragment.binding ?: return@observe
            binding.shutterButton.setOnClickListener { onTakePictureButton() }
            binding.galleryButton.isVisible = initialState().config.isGalleryAvailable
            binding.galleryButton.setOnClickListener { gallery.launch("image/*") }
            // The file is renamed to carry filePrefix, and the original is kept if the rename
            // fails. With an empty prefix the target is the same path, so both outcomes give the
            // same file. A null path reaches onTakenCallback as PictureTaken(null).
            fragment.childFragmentManager.setFragmentResultListener(CameraController.KEY_CAPTURE, owner) { _, result ->
                val file = result.getString(CameraController.KEY_FILE)?.let(::File)?.let { taken ->
                    File(taken.parentFile, filePrefix + taken.name).takeIf { taken.renameTo(it) } ?: taken
                }
                onTakenCallback(CameraEvent.PictureTaken(file))
            }
            // Each change of the camera state redraws with the last flags that update stored.
            owner.lifecycleScope.launch { cameraState().state.collect { update(showCamera, showProgress) } }
            permissions.checkPermissions()
        }
    }

    /**
     * Stored by update so that a change of the camera state can reapply them.
     */
    private var showCamera = false
    private var showProgress = false

    private fun onPicked(uri: Uri) {
        val context = fragment.requireContext()
        val file = File(context.cacheDir, "gallery_${System.currentTimeMillis()}.jpg")
        // When the resolver gives no stream, the method returns before any callback. The copy is
        // always named .jpg, whatever the picked content is.
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return
        onGalleryResult(CapturedDocument(file, file, null, mapOf("source" to "gallery")))
    }

    fun getPayload(): Map<String, Any> = initialState().config.let {
        mapOf("isGalleryAvailable" to it.isGalleryAvailable, "documentType" to it.documentType.value)
    }

    /** Takes a picture whose file name starts with [prefix]. */
    fun startCapture(prefix: String) {
        // The prefix must be stored before onCaptureAction, because the KEY_CAPTURE listener reads
        // it when the file comes back.
        filePrefix = prefix
        onCaptureAction()
    }

    fun onBaseEvent(event: BaseViewModel.Other) = DocCaptureLogger.log("DocCapture", "Camera event: $event")

    /** A volume key works as the shutter while the camera is open. */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean? =
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) &&
            cameraState().state.value?.value == CameraState.Value.OPEN
        ) {
            // The shutter callback is used rather than capture directly, so both the key and the
            // button go through the same path.
            onTakePictureButton()
            true
        } else {
            // Null, not false, means this presenter did not handle the key.
            null
        }

    fun update(showCamera: Boolean, showProgress: Boolean) {
        this.showCamera = showCamera
        this.showProgress = showProgress
        val binding = fragment.binding ?: return
        val open = cameraState().state.value?.value == CameraState.Value.OPEN
        // The preview shows only when it is both asked for and the camera is open. The shutter is
        // enabled only when the camera is open and no progress is showing.
        binding.preview.isVisible = showCamera && open
        binding.shutterButton.isEnabled = open && !showProgress
        binding.progress.isVisible = showProgress
    }
}
