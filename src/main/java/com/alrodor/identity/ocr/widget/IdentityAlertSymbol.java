/*
 * Frame layout that inflates the alert symbol layout into itself and holds a listener with cancel
 * and confirm callbacks, supplied through setCommAlertOverlayListener.
 */
package com.alrodor.identity.ocr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alrodor.identity.platform.PlatformResources;

public class IdentityAlertSymbol extends FrameLayout {

    /**
     * Null until a listener is set.
     */
    private CommAlertOverlayListener commAlertOverlayListener = null;

    public IdentityAlertSymbol(Context context) {
        this(context, null);
    }

    public void setCommAlertOverlayListener(CommAlertOverlayListener commAlertOverlayListener) {
        this.commAlertOverlayListener = commAlertOverlayListener;
    }

    public IdentityAlertSymbol(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentityAlertSymbol(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(PlatformResources.layout.identity_symbol_alert_layout, this);
    }


    /**
     * Callbacks for the two outcomes of the alert, cancel and confirm.
     */
    public interface CommAlertOverlayListener {

        void onCancel();

        void onConfirm();
    }

}
