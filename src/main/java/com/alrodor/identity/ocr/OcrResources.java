/*
 * Collects the OCR result screens' view, layout, colour and dimension resource ids behind one
 * class. Each value is copied from the app's R when its nested class first loads. Code that reads
 * OcrResources.id.x depends on R only through this file, so a renamed resource breaks the build
 * here rather than at each use.
 */
package com.alrodor.identity.ocr;

import com.FentaVik.www.R;

/**
 * Resource ids of the OCR result screens and widgets, as the app's build assigns them.
 */
public final class OcrResources {
    /**
     * Private so the holder is never instantiated; its values live in the static nested classes.
     */
    private OcrResources() {
    }

    /**
     * View ids of the card result fields and the two card images. findViewById finds each one only
     * in a view tree whose layout declares it and returns null otherwise, so a screen must inflate
     * the matching result layout first.
     */
    public static final class id {
        public static final int identity_ocr_result_id_address = R.id.identity_ocr_result_id_address;
        public static final int identity_ocr_result_id_birthdate = R.id.identity_ocr_result_id_birthdate;
        public static final int identity_ocr_result_id_blood = R.id.identity_ocr_result_id_blood;
        public static final int identity_ocr_result_id_city = R.id.identity_ocr_result_id_city;
        public static final int identity_ocr_result_id_county = R.id.identity_ocr_result_id_county;
        public static final int identity_ocr_result_id_district = R.id.identity_ocr_result_id_district;
        public static final int identity_ocr_result_id_expirydate = R.id.identity_ocr_result_id_expirydate;
        public static final int identity_ocr_result_id_id = R.id.identity_ocr_result_id_id;
        public static final int identity_ocr_result_id_issue_date = R.id.identity_ocr_result_id_issue_date;
        public static final int identity_ocr_result_id_job = R.id.identity_ocr_result_id_job;
        public static final int identity_ocr_result_id_marriage = R.id.identity_ocr_result_id_marriage;
        public static final int identity_ocr_result_id_nationality = R.id.identity_ocr_result_id_nationality;
        public static final int identity_ocr_result_id_personal_name = R.id.identity_ocr_result_id_personal_name;
        public static final int identity_ocr_result_id_province = R.id.identity_ocr_result_id_province;
        public static final int identity_ocr_result_id_religion = R.id.identity_ocr_result_id_religion;
        public static final int identity_ocr_result_id_sex = R.id.identity_ocr_result_id_sex;
        public static final int identity_ocr_result_id_street = R.id.identity_ocr_result_id_street;
        public static final int identity_ocr_result_page_id_value = R.id.identity_ocr_result_page_id_value;
        public static final int identity_ocr_title_view = R.id.identity_ocr_title_view;
        public static final int iv_back_card = R.id.iv_back_card;
        public static final int iv_front_card = R.id.iv_front_card;
    }

    /**
     * Layout ids for setContentView or a LayoutInflater. Each must exist in the app's build for
     * this class to compile.
     */
    public static final class layout {
        public static final int activity_indonesia_id_card_result = R.layout.activity_indonesia_id_card_result;
        public static final int activity_malay_id_card_result = R.layout.activity_malay_id_card_result;
        public static final int identity_view_preview_ocr_result_layout = R.layout.identity_view_preview_ocr_result_layout;
        public static final int layout_id_card_pro_item = R.layout.layout_id_card_pro_item;
    }

    /**
     * Colour ids, not colour values; resolve them with Resources.getColor before use.
     */
    public static final class color {
        public static final int identity_color_ocr_main_color = R.color.identity_color_ocr_main_color;
        public static final int identity_ocr_frame_color_000000 = R.color.identity_ocr_frame_color_000000;
        public static final int identity_ocr_frame_color_F7F7F7 = R.color.identity_ocr_frame_color_F7F7F7;
    }

    /**
     * A dimension id, not a size. Resolve it first, for instance with getDimensionPixelSize,
     * before passing a pixel text size to a drawing call such as MiscUtils.createTextMarkBitmap,
     * which takes the size as an int.
     */
    public static final class dimen {
        public static final int identity_ocr_result_page_mark_text_size = R.dimen.identity_ocr_result_page_mark_text_size;
    }
}
