/*
 * Shows a captured or picked document photo with its quality-check outcome and hands the user's
 * choice back to the host as a result bundle. Factory.create puts the photo and doc set type into
 * the arguments, and every getter below reads them from there. The view model, built from the same
 * arguments, emits Issue or Ready states, and renderState turns them into images, buttons and
 * warnings. onViewCreated styles the sheet and toolbar and sets a default cancel result. Button
 * clicks log analytics with buildPayload and finish with buildResult, which includes any rotation
 * made with the toolbar button.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.FentaVik.www.R
import com.ixrevan.sns.core.data.listener.SNSIconHandler
import com.ixrevan.sns.core.presentation.base.BaseFragment
import com.ixrevan.sns.core.presentation.helper.ThemeHelper
import com.ixrevan.sns.core.presentation.helper.getIcon
import com.ixrevan.sns.core.presentation.helper.getStyle
import com.ixrevan.sns.core.theme.SNSColorElement
import com.ixrevan.sns.core.theme.SNSMetricElement
import com.ixrevan.sns.databinding.FragmentDocumentPreviewBinding
import com.ixrevan.sns.internal.core.analytics.Control
import com.ixrevan.sns.internal.core.analytics.Screen
import com.ixrevan.sns.internal.core.analytics.trackClick
import com.ixrevan.sns.internal.core.common.setDebouncedClick
import com.ixrevan.sns.internal.core.common.setTextAndVisibility
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality
import com.ixrevan.sns.internal.features.domain.documents.PhotoResult
import java.io.File

internal class DocumentPreviewFragment : BaseFragment<FragmentDocumentPreviewBinding, SimplePreviewViewModel.State, SimplePreviewViewModel>() {

    /**
     * The factory gets both the parsed photo data and the raw arguments, so both come from the
     * bundle built in create.
     */
    override val viewModel: SimplePreviewViewModel by viewModels {
        SimplePreviewViewModelFactory(quality, this, arguments, serviceLocator)
    }

    override val screen: Screen
        get() = Screen.DocumentPreviewScreen

    // Read lazily: arguments are only attached after the fragment is constructed
    private val docSetType: String
        get() = arguments?.getString("doc_set_type") ?: "TYPE_UNKNOWN"

    /**
     * The field stays null until the user rotates, so reads fall back to the photo's own rotation.
     * If quality says 90 and no tap happened, this reads 90.
     */
    private var rotation: Int? = null
        get() = field ?: initialRotation

    private val imageFile: File?
        get() = quality?.file

    /**
     * This is read again from the bundle on every access. A missing argument makes quality,
     * imageFile and initialRotation all null.
     */
    private val quality: PhotoPreviewWithQuality?
        get() = arguments?.getParcelable("image_data")

    private val initialRotation: Int?
        get() {
            return quality?.rotation
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentDocumentPreviewBinding.inflate(inflater, container, false)

    /**
     * With no photo data the payload is empty. Otherwise hasImageIssues is true for any check
     * result other than OK.
     */
    private fun buildPayload(): Map<String, Any?> {
        val quality = quality ?: return emptyMap()
        val hasIssue = quality.qualityCheckResult != PhotoPreviewWithQuality.QualityCheckResult.OK
        val isFromGallery = quality.isFromGallery
        return mapOf(
            "isFromGallery" to isFromGallery,
            "hasImageIssues" to hasIssue
        )
    }

    override val idDocSetType: String
        get() = docSetType

    override val openPayload: Map<String, Any?>
        get() = buildPayload()

    companion object Factory {
        fun create(quality: PhotoPreviewWithQuality, idDocSetType: String): DocumentPreviewFragment {
            return DocumentPreviewFragment().apply {
                // These keys must match the ones read by the getters above, or every derived value
                // falls back to null or TYPE_UNKNOWN.
                arguments = bundleOf("image_data" to quality, "doc_set_type" to idDocSetType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The radius comes from the theme metric when one is set, else from the dimension
        // resource. Only the top two corners are rounded.
        binding?.bottomSheet?.let { sheet ->
            val cornerRadius = ThemeHelper.getMetric(SNSMetricElement.BOTTOM_SHEET_CORNER_RADIUS)
                ?: requireContext().resources.getDimensionPixelSize(R.dimen.sns_bottom_sheet_corner_radius).toFloat()
            sheet.background = MaterialShapeDrawable(
                ShapeAppearanceModel.builder().setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                    .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius).build()
            ).apply {
                // The fill uses the theme colour only when a theme exists, and otherwise uses the
                // colour resource.
                fillColor = ColorStateList.valueOf(
                    ThemeHelper.getTheme()
                        ?.let { ThemeHelper.getColor(it, SNSColorElement.BOTTOM_SHEET_BACKGROUND, sheet.getStyle()) }
                        ?: ContextCompat.getColor(requireContext(), R.color.sns_bottomSheetBackground)
                )
            }
        }
        binding?.toolbar?.apply {
            optionButtonDrawable =
                context.getIcon(SNSIconHandler.SNSCommonIcons.ROTATE_CCW.imageName)
            setOnOptionButtonClickListener(::onRotateCcwClick)
            // Missing photo data also hides the button, since null is not equal to false.
            setOptionButtonVisible(quality?.isFromGallery == false) // isFromGallery hides this button
            iconTintList = ColorStateList.valueOf(Color.WHITE)
            optionButtonTintList = ColorStateList.valueOf(Color.WHITE)
        }

        // Sets the default result before the user acts, so leaving the screen without pressing a
        // button reports RESULT_CANCELED with a Cancel payload.
        setResult(Activity.RESULT_CANCELED, buildResult(isRetake = false, isClose = true))
    }

    /**
     * The view's resulting rotation is stored so later renders redraw with it and a Confirm result
     * can report it.
     */
    private fun onRotateCcwClick(v: View) {
        binding?.imageView?.rotateCCW()
        rotation = binding?.imageView?.imageRotation
    }

    private fun buildResult(isRetake: Boolean, isClose: Boolean): Bundle {
        // isRetake is checked first, so isClose only matters when isRetake is false.
        val data = if (isRetake) {
            // A missing gallery flag counts as not from the gallery.
            PhotoResult.Retake(imageFile, quality?.isFromGallery ?: false)
        } else if (isClose) {
            PhotoResult.Cancel(imageFile)
        } else {
            PhotoResult.Confirm(
                imageFile,
                rotation.takeIf { it != null && it != initialRotation })
        }
        return bundleOf("result_data" to data)
    }

    override fun renderState(state: SimplePreviewViewModel.State, savedInstanceState: Bundle?) {
        // Without a view binding there is nothing to draw, so the state is dropped.
        val binding = binding ?: return
        when (state) {
            is SimplePreviewViewModel.State.Issue -> {
                // Reapplies the stored rotation, if any, when setting the bitmap.
                rotation?.let {
                    binding.imageView.setImageBitmapWithRotation(state.bitmap, it)
                } ?: run {
                    binding.imageView.setImageBitmap(state.bitmap)
                }
                binding.primaryButton.text = state.title
                // In the Issue state the only action is the primary button, which retakes, so a
                // photo that failed the check cannot be confirmed here.
                binding.secondaryButton.isVisible = false
                binding.warningIcon.isVisible = true
                binding.warningMessage.isVisible = true
                binding.warningMessage.setTextAndVisibility(state.message)
                binding.warningIcon.setImageDrawable(
                    requireContext().getIcon(SNSIconHandler.SNSCommonIcons.WARNING_OUTLINE.imageName)
                )
                // The critical tint applies only if a theme is set and yields a colour. Otherwise
                // the icon keeps its current tint.
                ThemeHelper.getTheme()
                    ?.let { ThemeHelper.getColor(it, SNSColorElement.CONTENT_CRITICAL, binding.warningIcon.getStyle()) }
                    ?.let {
                        binding.warningIcon.imageTintList = ColorStateList.valueOf(it)
                    }
                // This reports RetakeButton even though it is the primary button, because here it
                // retakes.
                binding.primaryButton.setDebouncedClick {
                    analyticsDelegate.trackClick(Control.RetakeButton, buildPayload())
                    finishWithResult(data = buildResult(isRetake = true, isClose = false))
                }
            }

            is SimplePreviewViewModel.State.Ready -> {
                // Same rotation rule as the Issue branch, so a rotation made before a re-render
                // survives the new bitmap.
                rotation?.let {
                    binding.imageView.setImageBitmapWithRotation(state.bitmap, it)
                } ?: run {
                    binding.imageView.setImageBitmap(state.bitmap)
                }
                binding.primaryButton.text = state.title
                binding.secondaryButton.text = state.message
                binding.secondaryButton.isVisible = true
                binding.warningIcon.isVisible = false
                binding.warningMessage.isVisible = false
                // In the Ready state the secondary button retakes, using the message text as its
                // label.
                binding.secondaryButton.setDebouncedClick {
                    analyticsDelegate.trackClick(Control.RetakeButton, buildPayload())
                    finishWithResult(data = buildResult(isRetake = true, isClose = false))
                }
                // Confirm returns the image with the rotation from buildResult, or null if it is
                // unchanged.
                binding.primaryButton.setDebouncedClick {
                    analyticsDelegate.trackClick(Control.ConfirmButton, buildPayload())
                    finishWithResult(data = buildResult(isRetake = false, isClose = false))
                }
            }
        }
    }
}
