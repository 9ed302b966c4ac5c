/*
 * Holds the preview of one selfie: its file path and video flag come from the SavedStateHandle,
 * and its texts come from the loaded strings. confirm uploads the file through the selfie use
 * case. If the backend returns no codes, the step ends; if it returns codes, they become a warning
 * shown on the same state. retake ends the step as cancelled without uploading.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.AppInfo
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.SelfiePreviewUseCase
import com.ixrevan.sns.internal.features.domain.documents.DocumentsUseCase
import com.ixrevan.sns.internal.features.domain.documents.UploadResult
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * The selfie a camera step took, before it is sent: confirm sends it and closes the step, a
 * warning from the backend is shown with the option to retake; retake closes without sending.
 */
internal class SelfiePreviewViewModel(
    private val document: Document,
    private val savedStateHandle: SavedStateHandle,
    commonRepository: SdkStateProvider,
    dynamicRepository: DynamicRepository,
    private val selfieUseCase: SelfiePreviewUseCase,
    private val documentsUseCase: DocumentsUseCase,
) : BaseViewModel(commonRepository, dynamicRepository) {

    data class State(
        val file: File?,
        val isVideo: Boolean,
        val confirmText: CharSequence?,
        val retakeText: CharSequence?,
        val warning: CharSequence? = null,
    ) : ScreenState()

    /**
     * Rebuilt from the stored path on each access; null when no path was saved.
     */
    private val file: File?
        get() = savedStateHandle.get<String>(ARG_FILE)?.let(::File)

    /**
     * A missing flag counts as a photo.
     */
    private val isVideo: Boolean
        get() = savedStateHandle.get<Boolean>(ARG_IS_VIDEO) == true

    /**
     * Stays null until the base class first asks for the view state; filterNotNull keeps the view
     * from seeing that gap.
     */
    private val state = MutableStateFlow<State?>(null)

    override fun buildViewStateFlow(state: BaseViewModel.State): Flow<ScreenState> {
        val strings = state.strings()
        // Each call replaces the whole state, so any warning shown earlier is cleared.
        this.state.value = State(file, isVideo, strings?.getText("sns_preview_photo_action_accept"), strings?.getText("sns_preview_photo_action_retake"))
        return this.state.filterNotNull()
    }

    fun confirm() {
        // Without a file, nothing happens and no progress is shown.
        val file = file ?: return
        showProgress(true)
        viewModelScope.launch {
            selfieUseCase.upload(document, file, isVideo)
                .onSuccess { codes ->
                    showProgress(false)
                    // No codes means the upload was accepted, and the step finishes with the file.
                    if (codes.isEmpty()) {
                        finish(AppInfo.Result(), file)
                    } else {
                        // The codes are wrapped under the file's name and looked up by that name
                        // again. If getWarnings fails, the warning stays null and confirm stays
                        // visible.
                        val warnings = documentsUseCase.getWarnings(null, UploadResult.WithWarnings(mapOf(file.name to codes)), getStrings())
                        state.value = state.value?.copy(warning = warnings.getOrNull()?.get(file.name))
                    }
                }
                .onFailure { throwError(it, document.type.value) }
        }
    }

    fun retake() = finish(AppInfo.Cancelled, file)

    companion object {
        const val ARG_FILE = "selfie_file"
        const val ARG_IS_VIDEO = "selfie_is_video"
    }
}
