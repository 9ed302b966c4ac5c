/*
 * Decodes the photo file named in the saved state, asks the presenter whether it is a bad photo,
 * and publishes one State through buildViewStateFlow. rotate, confirm and retake then change that
 * state or end the screen. The turn is kept in SavedStateHandle, and the State copy is updated
 * alongside it. confirm uploads through the overridable upload. A result with warnings puts the
 * warning text on screen instead of finishing.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.data.repository.extensions.RepositoryExtensions
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.KeyResolver
import com.ixrevan.sns.internal.features.domain.documents.PhotoResult
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdDocumentInteractor
import com.ixrevan.sns.internal.features.presentation.utils.PhotoPreviewPresenter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A document photo before it is sent: a photo the bad-photo check rejects comes with a warning,
 * the user may turn it, send it (a warning from the backend keeps the screen open), or take it
 * again. Sending closes the step with the photo and the turn the user gave it.
 */
internal open class PhotoPreviewViewModel(
    protected val document: Document,
    private val savedStateHandle: SavedStateHandle,
    commonRepository: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    repositoryExtensions: RepositoryExtensions,
    private val documentsUseCase: DocumentsUseCase,
    mrtdDocumentInteractor: MrtdDocumentInteractor,
    private val presenter: PhotoPreviewPresenter,
    private val keyResolver: KeyResolver,
) : BaseViewModel(commonRepository, dynamicRepository) {

    /**
     * rotation is in degrees, always one of 0, 90, 180 or 270 when set by rotate. A non-null
     * warning is shown under the photo.
     */
    data class State(
        val bitmap: Bitmap?,
        val rotation: Int,
        val confirmText: CharSequence?,
        val retakeText: CharSequence?,
        val warning: CharSequence?,
    ) : ScreenState()

    /**
     * Null when no path was saved. The bitmap is then null, no warning is shown and confirm does
     * nothing.
     */
    private val file: File?
        get() = savedStateHandle.get<String>(ARG_FILE)?.let(::File)

    /**
     * Defaults to 0 when nothing has been saved.
     */
    private var rotation: Int
        get() = savedStateHandle[KEY_ROTATION] ?: 0
        set(value) {
            savedStateHandle[KEY_ROTATION] = value
        }

    /**
     * Null until the first load finishes; filterNotNull keeps that null from the screen.
     */
    private val state = MutableStateFlow<State?>(null)

    override fun buildViewStateFlow(state: BaseViewModel.State): Flow<ScreenState> {
        // Each call launches a new load that overwrites the state when it finishes.
        viewModelScope.launch {
            val strings = state.strings()
            val file = file
            // The decode runs on the IO dispatcher and gives null when there is no file.
            val bitmap = withContext(Dispatchers.IO) { file?.let { BitmapFactory.decodeFile(it.path) } }
            // A warning needs an existing file that the presenter flags, plus loaded strings.
            // Without strings every text here is null.
            val warning = if (file != null && presenter.isBadPhoto(file)) strings?.getText("sns_preview_photo_warning_lowQuality") else null
            this@PhotoPreviewViewModel.state.value = State(bitmap, rotation, strings?.getText("sns_preview_photo_action_accept"),
                strings?.getText("sns_preview_photo_action_retake"), warning)
        }
        return this.state.filterNotNull()
    }

    /** A quarter turn counter-clockwise. */
    fun rotate() {
        // mod keeps the value non-negative: 0 gives -90 mod 360 = 270, then 180, 90 and back to 0.
        rotation = (rotation - 90).mod(360)
        // Before the first load the turn is still saved, and the missing state picks it up when
        // the load finishes.
        state.value = state.value?.copy(rotation = rotation)
    }

    fun confirm() {
        val file = file ?: return
        showProgress(true)
        viewModelScope.launch {
            runCatching { upload(file, rotation) }
                .onSuccess { result ->
                    showProgress(false)
                    // A warning result leaves the screen open and shows the resolved text. The
                    // user can then confirm again or retake.
                    if (result is UploadResult.WithWarnings) {
                        state.value = state.value?.copy(warning = keyResolver.warningText(documentsUseCase, result, getStrings()))
                    } else {
                        // A rotation of 0 is passed as null, so the result carries a turn only
                        // when there is one.
                        finish(AppInfo.Result(), PhotoResult.Confirm(file, rotation.takeIf { it != 0 }))
                    }
                }
                .onFailure { throwError(it, document.type.value) }
        }
    }

    fun retake() = finish(AppInfo.Cancelled, PhotoResult.Retake(file, false))

    /** Sends [file], turned by [rotation] degrees, through the presenter. */
    protected open suspend fun upload(file: File, rotation: Int): UploadResult {
        // The file is picked first and then turned, so the upload sends the turned photo; the
        // progress callback is ignored.
        presenter.pick(file)
        presenter.rotate(file, rotation)
        return presenter.upload { _, _, _ -> }
    }

    companion object {
        const val ARG_FILE = "photo_preview_file"
        private const val KEY_ROTATION = "photo_preview_rotation"
    }
}
