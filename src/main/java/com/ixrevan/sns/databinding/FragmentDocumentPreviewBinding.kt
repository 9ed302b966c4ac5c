/*
 * Gives the document preview screen typed access to its views: inflate builds the layout, and the
 * private constructor looks up each id once, so callers keep the returned object and read its
 * fields. The image and toolbar come back as the SDK's own widget types, so the screen can turn
 * the image and set the toolbar's option button without casting.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.FentaVik.www.R
import com.ixrevan.sns.core.widget.SNSRotationImageView
import com.ixrevan.sns.core.widget.SNSToolbarView

/** The views of sns_fragment_document_preview. */
class FragmentDocumentPreviewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Every lookup is asserted non-null, so a layout without one of these ids fails as soon as it
     * is inflated.
     */
    val bottomSheet: View = rootView.findViewById<View>(R.id.sns_bottom_sheet)!!
    val toolbar: SNSToolbarView = rootView.findViewById<SNSToolbarView>(R.id.sns_toolbar)!!
    val imageView: SNSRotationImageView = rootView.findViewById<SNSRotationImageView>(R.id.sns_image)!!
    val primaryButton: Button = rootView.findViewById<Button>(R.id.sns_primary_button)!!
    val secondaryButton: Button = rootView.findViewById<Button>(R.id.sns_secondary_button)!!
    val warningIcon: ImageView = rootView.findViewById<ImageView>(R.id.sns_warning_icon)!!
    val warningMessage: TextView = rootView.findViewById<TextView>(R.id.sns_warning_message)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentDocumentPreviewBinding(inflater.inflate(R.layout.sns_fragment_document_preview, parent, attachToParent))
    }
}
