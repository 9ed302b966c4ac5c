/*
 * Gives the selfie preview screen typed access to a photo, a video, a warning text and confirm and
 * retake buttons, all looked up once from the inflated layout; inflate is the only entry, as the
 * constructor is private.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.viewbinding.ViewBinding
import com.FentaVik.www.R

/** The views of sns_fragment_selfie_preview. */
class FragmentSelfiePreviewBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Lookups are asserted non-null, so a missing id throws while the binding is built.
     */
    val photo: ImageView = rootView.findViewById<ImageView>(R.id.sns_selfie_photo)!!
    val video: VideoView = rootView.findViewById<VideoView>(R.id.sns_selfie_video)!!
    val warning: TextView = rootView.findViewById<TextView>(R.id.sns_selfie_warning)!!
    val confirmButton: Button = rootView.findViewById<Button>(R.id.sns_selfie_confirm)!!
    val retakeButton: Button = rootView.findViewById<Button>(R.id.sns_selfie_retake)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSelfiePreviewBinding(inflater.inflate(R.layout.sns_fragment_selfie_preview, parent, attachToParent))
    }
}
