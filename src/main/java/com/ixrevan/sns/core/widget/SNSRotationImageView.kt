package com.ixrevan.sns.core.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image that turns in quarter turns; [imageRotation] is the turn shown, in degrees 0..270. */
class SNSRotationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {

    var imageRotation: Int = 0
        private set(value) {
            field = (value % 360 + 360) % 360
            rotation = field.toFloat()
        }

    /** A quarter turn counter-clockwise. */
    fun rotateCCW() {
        imageRotation -= 90
    }

    fun setImageBitmapWithRotation(bitmap: Bitmap?, rotation: Int) {
        setImageBitmap(bitmap)
        imageRotation = rotation
    }
}
