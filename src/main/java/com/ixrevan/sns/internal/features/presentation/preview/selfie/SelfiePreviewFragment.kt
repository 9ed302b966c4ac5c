/*
 * Displays the selfie file the camera produced, as a video or as a still image, with a confirm
 * button and a retake button. newInstance builds the fragment; its arguments carry the document
 * plus the file path and video flag that the view model reads. The view model publishes a State,
 * and renderState redraws the whole screen from it and wires both buttons back to the view model.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie

import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.databinding.FragmentSelfiePreviewBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.setTextAndVisibility
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.log.SdkLogger
import java.io.File

/** Shows the selfie photo or video the camera took, to send it or take it again. */
internal class SelfiePreviewFragment :
    BaseFragment<FragmentSelfiePreviewBinding, SelfiePreviewViewModel.State, SelfiePreviewViewModel>() {

    /**
     * Read from the arguments on every access; if the argument is missing, a fresh SELFIE document
     * is used.
     */
    private val document: Document
        get() = arguments?.getSerializable(ARG_DOCUMENT) as Document? ?: Document(DocumentType("SELFIE"))

    /**
     * Created lazily on first access, so the arguments must be in place before then, as
     * newInstance does.
     */
    override val viewModel: SelfiePreviewViewModel by viewModels {
        SelfiePreviewViewModelFactory(document, this, serviceLocator, arguments)
    }

    override val screen: Screen
        get() = Screen.PreviewScreen

    override val idDocSetType: String
        get() = document.type.value

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSelfiePreviewBinding.inflate(inflater, container, false)

    override fun renderState(state: SelfiePreviewViewModel.State, savedInstanceState: Bundle?) {
        // No binding means the view is gone, so the state is dropped.
        val binding = binding ?: return
        binding.video.isVisible = state.isVideo
        binding.photo.isVisible = !state.isVideo
        if (state.isVideo) {
            binding.video.setOnErrorListener(SelfiePreviewErrorListener())
            // With no file, no path is set, though start is still called.
            state.file?.let { binding.video.setVideoPath(it.path) }
            binding.video.start()
        } else {
            // A null file, or one that cannot be decoded, clears the image.
            binding.photo.setImageBitmap(state.file?.let { BitmapFactory.decodeFile(it.path) })
        }
        binding.warning.setTextAndVisibility(state.warning)
        binding.confirmButton.text = state.confirmText
        // A selfie the backend warned about can only be taken again.
        binding.confirmButton.isVisible = state.warning == null
        // The listeners are set again on every render and replace the earlier ones.
        binding.confirmButton.setOnClickListener { viewModel.confirm() }
        binding.retakeButton.text = state.retakeText
        binding.retakeButton.setOnClickListener { viewModel.retake() }
    }

    companion object {
        const val ARG_DOCUMENT = "selfie_document"

        /**
         * The file goes in as a path string under the view model's own keys, so the view model can
         * rebuild the File from its saved state.
         */
        fun newInstance(document: Document, file: File, isVideo: Boolean) = SelfiePreviewFragment().apply {
            arguments = bundleOf(
                ARG_DOCUMENT to document,
                SelfiePreviewViewModel.ARG_FILE to file.path,
                SelfiePreviewViewModel.ARG_IS_VIDEO to isVideo,
            )
        }

        /** A video that cannot play is logged and left still; the user can still send or retake it. */
        @JvmStatic
        fun onVideoError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
            SdkLogger.e("SelfiePreview", "Video error what=$what extra=$extra")
            // Returning true tells the player the error was handled.
            return true
        }
    }
}
