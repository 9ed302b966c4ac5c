package com.ixrevan.sns.internal.core.presentation.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet a [BaseBottomSheet] shows. Its content and its show, dismiss and cancel events go to
 * the listener; a sheet restored without one shows nothing until a listener is set again.
 */
class BottomSheetFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onShow(dialog: DialogInterface)
        fun onDismiss(dialog: DialogInterface)
        fun onCancel(dialog: DialogInterface)
        fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setOnShowListener { listener?.onShow(it) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        listener?.createView(inflater, container)

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(dialog)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onCancel(dialog)
    }
}
