/*
 * Shows a document photo, sends the rotate, accept and retake buttons to PhotoPreviewViewModel and
 * redraws from each State it emits. The document and the photo path travel in the arguments that
 * newInstance sets. Subclasses replace the view model through createFactory while keeping this
 * layout and these handlers.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.databinding.FragmentDocumentPreviewBinding
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.setTextAndVisibility
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.presentation.utils.ScreenResolver
import java.io.File

/** The preview of a document photo; the screen's result is the [PhotoResult] the user chose. */
internal open class PhotoPreviewFragment :
    BaseFragment<FragmentDocumentPreviewBinding, PhotoPreviewViewModel.State, PhotoPreviewViewModel>() {

    /**
     * The non-null cast throws when the argument is missing, so the fragment must be created
     * through newInstance.
     */
    protected val document: Document
        get() = arguments?.getSerializable(ARG_DOCUMENT) as Document

    override val viewModel: PhotoPreviewViewModel by viewModels { createFactory() }

    /**
     * Subclasses override this to build their own view model from the same document, owner,
     * locator and arguments.
     */
    protected open fun createFactory(): ViewModelProvider.Factory = PhotoPreviewViewModelFactory(document, this, serviceLocator, arguments)

    /**
     * Resolved from this instance, so a subclass gets the screen that ScreenResolver gives its own
     * type.
     */
    override val screen: Screen = ScreenResolver.screenFor(this)

    override val idDocSetType: String
        get() = document.type.value

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDocumentPreviewBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.toolbar?.setOnOptionButtonClickListener { viewModel.rotate() }
        binding?.primaryButton?.setOnClickListener { viewModel.confirm() }
        binding?.secondaryButton?.setOnClickListener { viewModel.retake() }
    }

    override fun renderState(state: PhotoPreviewViewModel.State, savedInstanceState: Bundle?) {
        // No binding means the view is gone, and the state is dropped.
        val binding = binding ?: return
        binding.imageView.setImageBitmapWithRotation(state.bitmap, state.rotation)
        binding.primaryButton.text = state.confirmText
        binding.secondaryButton.text = state.retakeText
        // A null warning hides both the icon and the message.
        binding.warningIcon.isVisible = state.warning != null
        binding.warningMessage.setTextAndVisibility(state.warning)
    }

    companion object {
        const val ARG_DOCUMENT = "photo_preview_document"

        /** [screen] (this preview or one of its kinds) showing [file], a photo of [document]. */
        fun <T : PhotoPreviewFragment> newInstance(screen: T, document: Document, file: File): T = screen.apply {
            // The photo is stored as its path under ARG_FILE, the key the view model reads it back
            // from.
            arguments = bundleOf(ARG_DOCUMENT to document, PhotoPreviewViewModel.ARG_FILE to file.path)
        }
    }
}
