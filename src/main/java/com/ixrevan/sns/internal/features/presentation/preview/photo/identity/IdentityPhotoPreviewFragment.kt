package com.ixrevan.sns.internal.features.presentation.preview.photo.identity

import android.os.Bundle
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewFragment

/**
 * The preview of an identity document photo. The screen's parts answer it through fragment
 * results: a selection names the ID document type the photo shows, a dialog answer sends the
 * photo or takes it again.
 */
internal class IdentityPhotoPreviewFragment : PhotoPreviewFragment() {

    override fun createFactory() = IdentityPhotoPreviewViewModelFactory(document, this, serviceLocator, arguments)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        childFragmentManager.setFragmentResultListener(REQUEST_SELECTION, this, IdentityFragmentResultListener(this, 0))
        childFragmentManager.setFragmentResultListener(REQUEST_DIALOG, this, IdentityFragmentResultListener(this, 1))
    }

    companion object {
        const val REQUEST_SELECTION = "identity_preview_selection"
        const val REQUEST_DIALOG = "identity_preview_dialog"
        const val KEY_ID_DOC_TYPE = "id_doc_type"
        const val KEY_CONFIRMED = "confirmed"

        @JvmStatic
        fun onSelectionResult(fragment: IdentityPhotoPreviewFragment, requestKey: String, result: Bundle) {
            result.getString(KEY_ID_DOC_TYPE)?.let { (fragment.viewModel as IdentityPhotoPreviewViewModel).selectIdDocType(it) }
        }

        @JvmStatic
        fun onDialogResult(fragment: IdentityPhotoPreviewFragment, requestKey: String, result: Bundle) {
            if (result.getBoolean(KEY_CONFIRMED)) fragment.viewModel.confirm() else fragment.viewModel.retake()
        }
    }
}
