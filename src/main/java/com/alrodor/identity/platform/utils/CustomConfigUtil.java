package com.alrodor.identity.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.TextView;

import com.alrodor.identity.platform.IdentityAlertOverlay;
import com.alrodor.identity.platform.PlatformResources;
import com.alrodor.identity.platform.config.CustomUIConfig;
import com.alrodor.identity.platform.config.OcrCustomConfig;
import com.alrodor.identity.platform.log.RecordService;

import org.json.JSONObject;

/**
 * Applies the host's custom UI JSON: colours of the OCR/NFC screens (ocrConfig, which falls back
 * to the screens' own colours until a valid JSON is set), alert colours and exit icons (Base64
 * images under "nfcExitIcon", "nfcInputExitIcon", "nfcReadStatusExitIcon").
 */
public class CustomConfigUtil {
    public static OcrCustomConfig ocrConfig = new OcrCustomConfig(null);
    private static JSONObject sJson = new JSONObject();

    /**
     * A JSON that does not parse gives an invalid config with the parser's message and leaves
     * the current colours as they are.
     */
    public static CustomUIConfig setCustomConfig(int spType, String customConfigJson) {
        try {
            JSONObject json = new JSONObject(customConfigJson);
            OcrCustomConfig config = new OcrCustomConfig(json);
            sJson = json;
            ocrConfig = config;
            return new CustomUIConfig(spType, true, "", config);
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            return new CustomUIConfig(spType, false, "custom UI config error: " + e.getMessage(), null);
        }
    }

    /**
     * Colours the overlay's texts; a null config leaves the overlay's own colours.
     */
    public static void applyDialogConfig(IdentityAlertOverlay overlay, OcrCustomConfig.DialogConfig config) {
        if (overlay == null || config == null) {
            return;
        }
        setColor(overlay.findViewById(PlatformResources.id.identity_alert_title), config.getTitleColor(PlatformResources.color.identity_alert_title_color));
        setColor(overlay.findViewById(PlatformResources.id.identity_alert_message), config.getMessageColor(PlatformResources.color.identity_alert_message_color));
        setColor(overlay.findViewById(PlatformResources.id.identity_alert_confirm), config.getConfirmColor(PlatformResources.color.identity_alert_confirm_color));
        setColor(overlay.findViewById(PlatformResources.id.identity_alert_cancel), config.getCancelColor(PlatformResources.color.identity_alert_cancel_color));
    }

    private static void setColor(Object view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static Bitmap getCustomNfcExitIconBitmap() {
        return decodeIcon("nfcExitIcon");
    }

    public static Bitmap getCustomNfcInpuExitIconBitmap() {
        return decodeIcon("nfcInputExitIcon");
    }

    public static Bitmap getCustomNfcReadStatusExitIconBitmap() {
        return decodeIcon("nfcReadStatusExitIcon");
    }

    private static Bitmap decodeIcon(String key) {
        String data = sJson.optString(key, "");
        if (data.isEmpty()) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            RecordService.getInstance().recordException(e);
            return null;
        }
    }
}
