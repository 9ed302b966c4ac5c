/*
 * Shows a bottom sheet of eKYC instructions and passes control back to the caller once the user
 * confirms. The sheet inflates its layout and binds the title, body and button views. When content
 * is set up, it asks the provider for instructions and fills those views from them. A button click
 * records a confirm-button analytics event, dismisses the sheet, then runs the continuation
 * callback. If the provider returns null, the sheet dismisses itself instead.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import com.FentaVik.www.R
import com.ixrevan.sns.core.presentation.base.BaseDependencies
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Popup
import com.ixrevan.sns.internal.core.presentation.bottomsheet.BaseBottomSheet
import com.ixrevan.sns.internal.core.presentation.bottomsheet.SheetConfig.PopupConfig

internal class EkycInstructionsBottomSheet(
    dependencies: BaseDependencies,
    private val instructionsProvider: () -> EkycOauthInstructions?,
    private val onContinue: () -> Unit
) : BaseBottomSheet(dependencies) {

    private val screenName = "SNSEkycInstructionsBottomSheet"
    private val screenLabel = "SNSEkycInstructionsBottomSheet"
    private val popupConfig = PopupConfig(
        type = Popup.EkycConfirmationPopup,
    )

    override val state: PopupConfig get() = popupConfig

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.sns_ekyc_instructions_bottom_sheet, container, false)
    }

    override val tagName: String get() = screenName

    override val sheetTag: String get() = screenLabel

    private val tvTitle by bindViewById<TextView>(R.id.sns_ekyc_instructions_title)

    val tvBody by bindViewById<TextView>(R.id.sns_ekyc_instructions_body)

    private val btnContinue by bindViewById<Button>(R.id.sns_ekyc_instructions_button)

    override fun initContent() {
        val instructions = instructionsProvider()
        if (instructions == null) {
            // Returning here means no view is filled when no instructions exist.
            dismissSheet()
            return
        }

        tvTitle?.text = instructions.title
        tvBody?.text = instructions.body
        // Hides the body for null, empty or whitespace-only text such as "  ", so no blank gap is
        // shown.
        tvBody?.isVisible = !instructions.body.isNullOrBlank()
        btnContinue?.text = instructions.buttonText
        btnContinue?.setOnClickListener { onContinueClick(it) }
    }

    private fun onContinueClick(view: View) {
        trackClick(Control.ConfirmButton)
        // Dismissal is requested before the continuation callback runs.
        dismissSheet()
        onContinue()
    }

}
