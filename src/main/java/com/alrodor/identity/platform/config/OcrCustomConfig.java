/*
 * Reads screen and alert colours from one JSON object supplied by the host: one colour key per
 * getter, plus nested objects for four alerts. Every colour getter takes the caller's colour
 * resource as its fallback, so a missing key yields the screen's default and callers need no null
 * checks. Dialog lookups differ: they return null when their key is absent, and the caller decides
 * what to do then.
 */
package com.alrodor.identity.platform.config;

import com.alrodor.identity.platform.utils.ResourceUtil;

import org.json.JSONObject;

/**
 * Colours of the OCR result and NFC screens and of their alert dialogs, as the host sets them in
 * its custom UI JSON (colour strings such as "#FF6600" under the getter's name less "get", with a
 * lower-case first letter). Each getter falls back to the given colour resource when the key is
 * absent or does not parse.
 */
public class OcrCustomConfig {
    /**
     * Never null, because the constructor swaps a null argument for an empty object; every lookup
     * then misses and falls back.
     */
    private final JSONObject json;

    public OcrCustomConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    /**
     * Passes null rather than an empty string for an absent key, so ResourceUtil.getIntColor gets
     * no colour text and the resId fallback applies.
     */
    private int color(String key, int resId) {
        return ResourceUtil.getIntColor(json.optString(key, null), resId);
    }

    /**
     * Returns null when the key is absent or its value is not a JSON object;
     * CustomConfigUtil.applyDialogConfig then keeps the alert's own colours. For example,
     * {"nfcSettingDialog":{"titleColor":"#FF6600"}} gives a DialogConfig whose title getter reads
     * that string and whose other three getters fall back.
     */
    private DialogConfig dialog(String key) {
        JSONObject obj = json.optJSONObject(key);
        return obj == null ? null : new DialogConfig(obj);
    }

    /**
     * Each key is the getter's name without "get" and with a lower-case first letter, so
     * getNfcTitleColor reads "nfcTitleColor"; renaming a getter does not rename its key.
     */
    public int getNfcTitleColor(int resId) { return color("nfcTitleColor", resId); }
    public int getNfcContentColor(int resId) { return color("nfcContentColor", resId); }
    public int getNfcConfirmBtnBGColor(int resId) { return color("nfcConfirmBtnBGColor", resId); }
    public int getNfcConfirmBtnTextColor(int resId) { return color("nfcConfirmBtnTextColor", resId); }
    public int getNfcReadStatusTextColor(int resId) { return color("nfcReadStatusTextColor", resId); }
    public int getNfcInputTitleColor(int resId) { return color("nfcInputTitleColor", resId); }
    public int getNfcInputPassportLabelColor(int resId) { return color("nfcInputPassportLabelColor", resId); }
    public int getNfcInputPassportEditColor(int resId) { return color("nfcInputPassportEditColor", resId); }
    public int getNfcInputPassportEditHintColor(int resId) { return color("nfcInputPassportEditHintColor", resId); }
    public int getNfcInputBirthdayLabelColor(int resId) { return color("nfcInputBirthdayLabelColor", resId); }
    public int getNfcInputBirthdayEditColor(int resId) { return color("nfcInputBirthdayEditColor", resId); }
    public int getNfcInputBirthdayEditHintColor(int resId) { return color("nfcInputBirthdayEditHintColor", resId); }
    public int getNfcInputValidityLabelColor(int resId) { return color("nfcInputValidityLabelColor", resId); }
    public int getNfcInputValidityEditColor(int resId) { return color("nfcInputValidityEditColor", resId); }
    public int getNfcInputValidityEditHintColor(int resId) { return color("nfcInputValidityEditHintColor", resId); }
    public int getNfcInputNextBtnBGSelectColor(int resId) { return color("nfcInputNextBtnBGSelectColor", resId); }
    public int getNfcInputNextBtnBGUnSelectColor(int resId) { return color("nfcInputNextBtnBGUnSelectColor", resId); }
    public int getNfcInputNextBtnTextSelectColor(int resId) { return color("nfcInputNextBtnTextSelectColor", resId); }
    public int getNfcInputNextBtnTextUnSelectColor(int resId) { return color("nfcInputNextBtnTextUnSelectColor", resId); }
    public int getOcrResultInfoTitleColor(int resId) { return color("ocrResultInfoTitleColor", resId); }
    public int getOcrResultInfoContentColor(int resId) { return color("ocrResultInfoContentColor", resId); }

    /**
     * Dialog keys drop the "Config" suffix, so getNfcSettingDialogConfig reads "nfcSettingDialog".
     */
    public DialogConfig getNfcSettingDialogConfig() { return dialog("nfcSettingDialog"); }
    public DialogConfig getNfcReadBackDialogConfig() { return dialog("nfcReadBackDialog"); }
    public DialogConfig getNfcInputBackDialogConfig() { return dialog("nfcInputBackDialog"); }
    public DialogConfig getNfcInputCheckDialogConfig() { return dialog("nfcInputCheckDialog"); }

    /**
     * Text colours of one alert: title, message, confirm and cancel ("titleColor",
     * "messageColor", "confirmColor", "cancelColor").
     */
    public static class DialogConfig {
        private final JSONObject json;

        /**
         * Package-private; dialog calls it only with a non-null object, so the getters below need
         * no null check.
         */
        DialogConfig(JSONObject json) {
            this.json = json;
        }

        /**
         * Same rule as color: an absent key passes null and the caller's resId is used.
         */
        public int getTitleColor(int resId) { return ResourceUtil.getIntColor(json.optString("titleColor", null), resId); }
        public int getMessageColor(int resId) { return ResourceUtil.getIntColor(json.optString("messageColor", null), resId); }
        public int getConfirmColor(int resId) { return ResourceUtil.getIntColor(json.optString("confirmColor", null), resId); }
        public int getCancelColor(int resId) { return ResourceUtil.getIntColor(json.optString("cancelColor", null), resId); }
    }
}
