package com.ixrevan.sns.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.FentaVik.www.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.ixrevan.sns.internal.core.presentation.widget.SNSStepState

/** The SDK's dialogs: AppCompat alert dialogs in the host's theme. */
open class SNSAlertDialogBuilder(context: Context) : AlertDialog.Builder(context)

/** The SDK's horizontal progress bar (determinate or not). */
class SNSHorizontalProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearProgressIndicator(context, attrs)

/** Tints the icon with the colour of the step state. */
fun ImageView.setSnsStepState(state: SNSStepState) {
    val color = when (state) {
        SNSStepState.APPROVED -> R.color.sns_color_success
        SNSStepState.REJECTED -> R.color.sns_color_critical
    }
    imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}
