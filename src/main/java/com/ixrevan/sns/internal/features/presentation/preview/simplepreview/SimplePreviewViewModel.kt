package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.features.data.repository.common.SdkStateProvider
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * The captured photo and the texts of its preview: a photo that passed the quality check can be
 * confirmed or retaken; one that did not gets a warning and can only be retaken.
 */
internal class SimplePreviewViewModel(
    private val photoPreview: PhotoPreviewWithQuality?,
    commonRepository: SdkStateProvider,
    dynamicRepository: DynamicRepository,
) : BaseViewModel(commonRepository, dynamicRepository) {

    sealed class State : ScreenState() {
        /** [title] confirms, [message] retakes. */
        data class Ready(val bitmap: Bitmap?, val title: CharSequence?, val message: CharSequence?) : State()

        /** [title] retakes, [message] warns. */
        data class Issue(val bitmap: Bitmap?, val title: CharSequence?, val message: CharSequence?) : State()
    }

    override fun buildViewStateFlow(state: BaseViewModel.State): Flow<ScreenState> = flow {
        val strings = state.strings()
        val bitmap = withContext(Dispatchers.IO) { photoPreview?.file?.let { BitmapFactory.decodeFile(it.path) } }
        val retake = strings?.getText("sns_preview_photo_action_retake")
        emit(
            if (photoPreview == null || photoPreview.qualityCheckResult == PhotoPreviewWithQuality.QualityCheckResult.OK) {
                State.Ready(bitmap, strings?.getText("sns_preview_photo_action_accept"), retake)
            } else {
                State.Issue(bitmap, retake, strings?.getText("sns_preview_photo_warning_lowQuality"))
            }
        )
    }
}
