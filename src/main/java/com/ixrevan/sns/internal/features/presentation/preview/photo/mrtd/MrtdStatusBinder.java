/*
 * Sets the text and color of the "Chip area" and "Phone sensor" layers of a Lottie animation
 * through layer-name helpers.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.FentaVik.www.R;
import com.ixrevan.sns.core.presentation.helper.ThemeColorHelper;
import com.ixrevan.sns.core.theme.SNSColorElement;
import com.ixrevan.sns.internal.core.common.LottieExtensions;

public abstract class MrtdStatusBinder {
    public static final void bindStatusTexts(LottieAnimationView lottieAnimationView, CharSequence chipAreaText, CharSequence phoneSensorText) {
        // A null text leaves that layer's existing text as it is, so a caller can update just one
        // of the two layers.
        if (chipAreaText != null) {
            LottieExtensions.setLayerText(lottieAnimationView, "Chip area", chipAreaText, null);
        }
        if (phoneSensorText != null) {
            LottieExtensions.setLayerText(lottieAnimationView, "Phone sensor", phoneSensorText, null);
        }
    }

    public static final void bindStatusColors(LottieAnimationView lottieAnimationView) {
        // The color comes from the theme's CONTENT_WEAK element, with the sns_contentWeak resource
        // color as the fallback, and both layers get the same value.
        int color = ThemeColorHelper.resolveColor(lottieAnimationView, SNSColorElement.CONTENT_WEAK, ContextCompat.getColor(lottieAnimationView.getContext(), R.color.sns_contentWeak));
        LottieExtensions.setLayerColor(lottieAnimationView, "Chip area", color);
        LottieExtensions.setLayerColor(lottieAnimationView, "Phone sensor", color);
    }
}
