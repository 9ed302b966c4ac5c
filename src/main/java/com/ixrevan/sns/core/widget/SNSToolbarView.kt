/*
 * A frame layout that builds its two children in code rather than from a layout file, placing an
 * image at the start edge and an image button at the end edge, both vertically centred. Callers
 * reach the children only through the tint, drawable, click and visibility members, which pass
 * straight through to the child views, so the views themselves stay private.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

/** The SDK's screen bar: an icon at the start and one option button at the end. */
class SNSToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val icon = ImageView(context)
    /**
     * The button shows only an image, so this description is the label accessibility services read
     * for it.
     */
    private val optionButton = ImageButton(context).apply { contentDescription = "option" }

    init {
        addView(icon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(optionButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    var iconTintList: ColorStateList?
        get() = icon.imageTintList
        set(value) { icon.imageTintList = value }

    /**
     * Setting null clears the button's image.
     */
    var optionButtonDrawable: Drawable?
        get() = optionButton.drawable
        set(value) = optionButton.setImageDrawable(value)

    var optionButtonTintList: ColorStateList?
        get() = optionButton.imageTintList
        set(value) { optionButton.imageTintList = value }

    fun setOnOptionButtonClickListener(listener: (View) -> Unit) = optionButton.setOnClickListener(listener)

    fun setOptionButtonVisible(visible: Boolean) {
        // GONE takes the button out of layout as well as out of sight, unlike INVISIBLE.
        optionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
