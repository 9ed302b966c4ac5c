package app.settings;

import androidx.webkit.internal.WebSettingsAdapter;

import app.prefs.PrefStore;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

/**
 * A settings object in one of two roles: over a WebView's boundary settings, applyFlag turns
 * payment requests on or off; shared() holds the share SDK's preferences.
 */
public class SettingsHolder {
    public final Object backing;

    public SettingsHolder(Object backing) {
        this.backing = backing;
    }

    public static SettingsHolder shared() {
        return new SettingsHolder(PrefStore.getInstance().helper);
    }

    public void applyFlag(Boolean flag) {
        new WebSettingsAdapter((WebSettingsBoundaryInterface) backing).setPaymentRequestEnabled(flag);
    }
}
