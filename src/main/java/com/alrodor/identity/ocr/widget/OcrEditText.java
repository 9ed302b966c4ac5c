/*
 * Edit field whose background, when it is a GradientDrawable, is filled with the content color
 * from the shared OCR config, and whose text direction follows the locale.
 */
package com.alrodor.identity.ocr.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alrodor.identity.ocr.OcrResources;
import com.alrodor.identity.platform.utils.CustomConfigUtil;

public class OcrEditText extends EditText {

    public OcrEditText(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs in every constructor after the superclass has read XML attributes, so the color set
     * here replaces the drawable's own fill.
     */
    private void init(Context context){
        Drawable drawable = getBackground();
        // Backgrounds of any other type keep their own colors.
        if(drawable instanceof GradientDrawable){
            GradientDrawable gradientDrawable = (GradientDrawable)drawable;
            gradientDrawable.setColor(CustomConfigUtil.ocrConfig.getOcrResultInfoContentColor(OcrResources.color.identity_ocr_frame_color_F7F7F7));
            setBackground(gradientDrawable);
        }
        setTextDirection(TEXT_DIRECTION_LOCALE);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }

    public OcrEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OcrEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
