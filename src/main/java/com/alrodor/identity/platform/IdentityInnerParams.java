/*
 * Holds process-wide settings as plain static fields with defaults, so any code can reassign them
 * at runtime.
 */
package com.alrodor.identity.platform;

public class IdentityInnerParams {

    public static int MAX_ERROR_TIMES = 10;

    public static boolean ENABLE_SHOW_ALBUM_ICON = true;
    public static boolean ENABLE_SHOW_OCR_RESULT = true;
    public static boolean ENABLE_EDIT_OCR_RESULT = true;

    public static boolean LAND_UI = false;

    public static int CARD_OCR_TIME_OUT_PERIOD = 20;
    public static int OCR_RESULT_TIME_OUT_PERIOD = 0;
    public static int FACE_VERIFY_TIME_OUT_PERIOD = 30;
    public static int DURATION_TIME_UNIT = 1000;
    /**
     * PROTOCOL, ROUND_PROGRESS_COLOR and OCR_BUTTON_BACK_COLOR have no initializer and start as
     * null.
     */
    public static String PROTOCOL;
    public static String SDK_LANGUAGE = "";

    public static String WATER_MARK_TEXT = "";
    public static String ROUND_PROGRESS_COLOR;
    public static String OCR_BUTTON_BACK_COLOR;
    public static String CLOSE_BUTTON_LAYOUT = "Left";

    public static boolean ENABLE_IDCARD_FACE_ONLY = false;
}
