/*
 * Holds the four views of the camera screen's layout, looked up once when the binding is made;
 * inflate is the only way to build one, as the constructor is private.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.FentaVik.www.R

/** The views of sns_camera_fragment. */
class CameraFragmentBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Each lookup is asserted non-null, so a layout missing one of these ids throws while the
     * binding is built rather than when the view is first used.
     */
    val preview: View = rootView.findViewById<View>(R.id.sns_camera_preview)!!
    val progress: ProgressBar = rootView.findViewById<ProgressBar>(R.id.sns_camera_progress)!!
    val galleryButton: Button = rootView.findViewById<Button>(R.id.sns_camera_gallery)!!
    val shutterButton: Button = rootView.findViewById<Button>(R.id.sns_camera_shutter)!!

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            CameraFragmentBinding(inflater.inflate(R.layout.sns_camera_fragment, parent, attachToParent))
    }
}
