/*
 * Inflates the MRTD preview layout and keeps its root; with no view fields, nothing in the layout
 * is checked here.
 */
package com.ixrevan.sns.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.FentaVik.www.R

/** sns_fragment_mrtd_preview; its parts look their views up themselves. */
class FragmentMrtdPreviewBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMrtdPreviewBinding(inflater.inflate(R.layout.sns_fragment_mrtd_preview, parent, attachToParent))
    }
}
