/*
 * Text view for row titles whose direction follows the locale, aligned to the start of the text,
 * with its color taken from the shared OCR config.
 */
package com.alrodor.identity.ocr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alrodor.identity.ocr.OcrResources;
import com.alrodor.identity.platform.utils.CustomConfigUtil;

public class OcrContentTitleView extends TextView {

    private Context ctx;

    public OcrContentTitleView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor runs this after the superclass has applied XML attributes, so the settings
     * made here replace those.
     */
    private void init(Context context){
        setTextDirection(TEXT_DIRECTION_LOCALE);
        setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        // The config is handed a color resource and returns the color value used for the text.
        setTextColor(CustomConfigUtil.ocrConfig.getOcrResultInfoTitleColor(OcrResources.color.identity_ocr_frame_color_000000));
    }

    public OcrContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OcrContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setTextDirection(TEXT_DIRECTION_LOCALE);
    }


}
