package com.ixrevan.sns.internal.core.common

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

/** Texts and colours of named layers of an animation, kept across animation changes. */
object LottieExtensions {

    /** The text of the layer's text elements; a font name, when given, is the font family. */
    @JvmStatic
    fun setLayerText(view: LottieAnimationView, layerName: String, text: CharSequence, fontName: String?) {
        view.addValueCallback(KeyPath(layerName, "**"), LottieProperty.TEXT, LottieValueCallback(text))
        if (fontName != null) {
            view.addValueCallback(KeyPath(layerName, "**"), LottieProperty.TYPEFACE, LottieValueCallback(android.graphics.Typeface.create(fontName, 0)))
        }
    }

    @JvmStatic
    fun setLayerColor(view: LottieAnimationView, layerName: String, color: Int) {
        view.addValueCallback(KeyPath(layerName, "**"), LottieProperty.COLOR_FILTER, LottieValueCallback(SimpleColorFilter(color)))
    }
}
