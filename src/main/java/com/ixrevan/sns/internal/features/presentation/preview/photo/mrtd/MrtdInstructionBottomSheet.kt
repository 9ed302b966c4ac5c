/*
 * Shows a bottom sheet of MRTD scan tips with a title, instruction text split around a Lottie
 * animation, and a dismiss button. initContent binds the status colors, then fills the texts from
 * collected dynamic strings. It uses the Config from configProvider to pick a
 * document-type-specific body and the animation resource. A tap on the button is tracked before
 * the sheet is dismissed, and releaseContent stops the animation.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.FentaVik.www.R
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.common.ReflectUtils
import com.ixrevan.sns.internal.core.presentation.bottomsheet.BaseBottomSheet
import com.ixrevan.sns.internal.core.presentation.bottomsheet.SheetConfig.Analytics
import com.ixrevan.sns.internal.core.presentation.common.BaseFragment

internal class MrtdInstructionBottomSheet(
    fragment: BaseFragment,
    private val configProvider: () -> Config,
) : BaseBottomSheet(fragment) {

    /**
     * instructionRes is the animation resource passed to setAnimation, and idDocType selects the
     * document-specific tips body key.
     */
    data class Config(
        val instructionRes: Int,
        val idDocType: String,
    )

    private val instructionTitle by bindViewById<TextView>(R.id.sns_instructions_title)
    private val instructionBefore by bindViewById<TextView>(R.id.sns_instructions_1)
    private val instructionAfter by bindViewById<TextView>(R.id.sns_instructions_2)
    private val animation by bindViewById<LottieAnimationView>(R.id.sns_animation)
    private val btnPrimary by bindViewById<Button>(R.id.sns_primary_button)

    private val screenName = "MrtdInstructionBottomSheet"

    override val state: Analytics = Analytics(Screen.MrtdTipsScreen)

    override val tagName: String
        get() = screenName

    override val sheetTag: String = "MrtdInstructionBottomSheet"

    override fun createView(inflater: LayoutInflater, group: ViewGroup?): View =
        inflater.inflate(R.layout.sns_layout_mrtd_instruction_bottom_sheet, group, false)

    override fun initContent() {
        animation?.let { MrtdStatusBinder.bindStatusColors(it) }
        collectStrings { strings ->
            instructionTitle?.text = strings["sns_mrtdscan2_tips_title"]
            btnPrimary?.text = strings["sns_mrtdscan2_tips_action_dismiss"]

            // Tries the key suffixed with the document type first, such as
            // sns_mrtdscan2_tips_body::X, and falls back to the generic body when that string is
            // null.
            val instructionContent = strings["sns_mrtdscan2_tips_body::${configProvider().idDocType}"]
                ?: strings["sns_mrtdscan2_tips_body"]

            // The text before the "{animation}" placeholder goes above the animation, the rest below it
            instructionContent?.let {
                val placeholderIndex = it.indexOf("{animation}")
                // With "A{animation}B" the upper view gets "A" and the lower view gets "B";
                // without a placeholder, the whole text goes above and the lower view gets an
                // empty string.
                val contentBefore =
                    if (placeholderIndex == -1) it else it.substring(0, placeholderIndex)
                instructionBefore?.setText(ReflectUtils.toSpanned(contentBefore, context))

                instructionAfter?.setText(
                    ReflectUtils.toSpanned(it.substringAfter("{animation}", ""), context)
                )
            } ?: run {
                // When no body string exists at all, both views are cleared so earlier text does
                // not remain.
                instructionBefore?.text = null
                instructionAfter?.text = null
            }

            animation?.let {
                MrtdStatusBinder.bindStatusTexts(
                    it,
                    strings["sns_mrtdscan2_animation_chip"],
                    strings["sns_mrtdscan2_animation_phone"],
                )
            }
        }

        btnPrimary?.setOnClickListener { onDismissClicked(it) }
        // configProvider is called again here, so the animation resource comes from the Config as
        // it is at this moment.
        animation?.setAnimation(configProvider().instructionRes)
        animation?.playAnimation()
    }

    override fun releaseContent() {
        animation?.cancelAnimation()
    }

    private fun onDismissClicked(view: View) {
        trackClick(Control.DismissButton)
        dismissSheet()
    }
}
