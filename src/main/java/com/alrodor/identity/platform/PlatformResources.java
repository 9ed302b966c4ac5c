/*
 * Exposes platform view, layout and colour resource ids from the app's R to views such as
 * IdentityAlertOverlay, which inflates its layout and binds its views through these fields.
 */
package com.alrodor.identity.platform;

import com.FentaVik.www.R;

/**
 * Resource ids of the platform views and screens, read through the app's R.
 */
public final class PlatformResources {
    private PlatformResources() {
    }

    public static final class color {
        /**
         * These fields are not final, so any code may reassign them. A view uses whatever value a
         * field holds at the moment it inflates or looks up.
         */
        public static int dtf_dialog_title_color = R.color.dtf_dialog_title_color;
        public static int identity_alert_title_color = R.color.identity_alert_title_color;
        public static int identity_alert_message_color = R.color.identity_alert_message_color;
        public static int identity_alert_confirm_color = R.color.identity_alert_confirm_color;
        public static int identity_alert_cancel_color = R.color.identity_alert_cancel_color;
    }

    public static final class layout {
        public static int identity_symbol_alert_layout = R.layout.identity_symbol_alert_layout;
        public static int system_loading_overlay = R.layout.system_loading_overlay;
        public static int identity_alert_overlay = R.layout.identity_alert_overlay;
    }

    public static final class id {
        public static int identity_alert_title = R.id.identity_alert_title;
        public static int identity_alert_message = R.id.identity_alert_message;
        public static int identity_alert_confirm = R.id.identity_alert_confirm;
        public static int identity_alert_cancel = R.id.identity_alert_cancel;
    }
}
