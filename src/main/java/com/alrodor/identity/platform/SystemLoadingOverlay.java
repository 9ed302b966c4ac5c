/*
 * Defines a LinearLayout that fills itself from a layout resource when constructed, so it can be
 * declared in XML as an overlay.
 */
package com.alrodor.identity.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class SystemLoadingOverlay extends LinearLayout {
    public SystemLoadingOverlay(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Passing this as the root attaches the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(PlatformResources.layout.system_loading_overlay, this);
    }
}
