/*
 * Gathers the NFC screens' view, layout, colour and image resource ids in one place. Each value is
 * copied from the app's R when its nested class first loads. Code that reads NfcResources.id.x or
 * NfcResources.layout.x depends on R only through this class, and the nested classes mirror R's
 * own groups so a lookup reads the same way.
 */
package com.alrodor.identity.nfc;

import com.FentaVik.www.R;

/**
 * Resource ids of the NFC screens, as the app's build assigns them.
 */
public final class NfcResources {
    /**
     * The private constructor keeps the holder from being instantiated; only its static fields are
     * meant to be read.
     */
    private NfcResources() {
    }

    /**
     * View ids. findViewById finds each one only in a view tree inflated from a layout that
     * declares it, and returns null otherwise.
     */
    public static final class id {
        public static final int tv_nfc_input_title = R.id.tv_nfc_input_title;
        public static final int txt_passport_num = R.id.txt_passport_num;
        public static final int txt_birthday = R.id.txt_birthday;
        public static final int txt_valid_date = R.id.txt_valid_date;
        public static final int ll_birthday = R.id.ll_birthday;
        public static final int ll_validity = R.id.ll_validity;
        public static final int nfc_next_button = R.id.nfc_next_button;
        public static final int close_nfc_btn = R.id.close_nfc_btn;
        public static final int iv_back = R.id.iv_back;
        public static final int tv_passport = R.id.tv_passport;
        public static final int tv_birthday = R.id.tv_birthday;
        public static final int tv_validity = R.id.tv_validity;
        public static final int message_box_overlay = R.id.message_box_overlay;
        public static final int iv_read_status = R.id.iv_read_status;
        public static final int txt_read_result = R.id.txt_read_result;
        public static final int btn_cancel = R.id.btn_cancel;
    }

    public static final class layout {
        public static final int identity_activity_nfc_input = R.layout.identity_activity_nfc_input;
        public static final int identity_dialog_nfc_read_simple = R.layout.identity_dialog_nfc_read_simple;
    }

    /**
     * Colour resource ids, not colour values: resolve them with Resources.getColor or a similar
     * call before setting them on a view or paint.
     */
    public static final class color {
        public static final int identity_nfc_input_title_color = R.color.identity_nfc_input_title_color;
        public static final int identity_nfc_input_passport_color = R.color.identity_nfc_input_passport_color;
        public static final int identity_nfc_input_hint_color = R.color.identity_nfc_input_hint_color;
        public static final int identity_color_nfc_main_color = R.color.identity_color_nfc_main_color;
        public static final int identity_color_nfc_un_enabled_color = R.color.identity_color_nfc_un_enabled_color;
        public static final int identity_color_white = R.color.identity_color_white;
        public static final int identity_nfc_read_status_color = R.color.identity_nfc_read_status_color;
    }

    /**
     * Status image ids for the start, reading, success and fail stages of a read. Like the other
     * fields they are ids to load through the resources, not drawables.
     */
    public static final class mipmap {
        public static final int identity_nfc_start_status = R.mipmap.identity_nfc_start_status;
        public static final int identity_nfc_reading_status = R.mipmap.identity_nfc_reading_status;
        public static final int identity_nfc_success_status = R.mipmap.identity_nfc_success_status;
        public static final int identity_nfc_fail_status = R.mipmap.identity_nfc_fail_status;
    }
}
