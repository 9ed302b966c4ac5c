/*
 * A reusable alert view built from the identity_alert_overlay layout, whose four text views are
 * bound once in the constructor. Setters change the text and which parts show. Both buttons
 * forward clicks to one listener that may be set or replaced at any time, since each click reads
 * the current field.
 */
package com.alrodor.identity.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * In-layout alert of the SDK screens: a title, a message and a confirm button, plus a cancel
 * button in the two-button form. The screen shows and hides it with setVisibility.
 */
public class IdentityAlertOverlay extends FrameLayout {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView confirmView;
    private final TextView cancelView;
    /**
     * Null until set; clicks that arrive while it is null are ignored.
     */
    private CommAlertOverlayListener listener;

    public IdentityAlertOverlay(Context context) {
        this(context, null);
    }

    public IdentityAlertOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view as parent, so the layout's content becomes a child of the frame.
        // The layout must declare all four ids below, or the click wiring that follows runs on a
        // null view.
        LayoutInflater.from(context).inflate(PlatformResources.layout.identity_alert_overlay, this);
        titleView = findViewById(PlatformResources.id.identity_alert_title);
        messageView = findViewById(PlatformResources.id.identity_alert_message);
        confirmView = findViewById(PlatformResources.id.identity_alert_confirm);
        cancelView = findViewById(PlatformResources.id.identity_alert_cancel);
        // Wired once here. Each click reads listener at that moment, so a listener set after
        // construction still receives it.
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
        // Null or empty text hides the message so a title-only alert closes up; any other text
        // shows it again.
        messageView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    /**
     * true shows cancel beside confirm; false leaves confirm alone.
     */
    public void setButtonType(boolean twoButtons) {
        cancelView.setVisibility(twoButtons ? VISIBLE : GONE);
    }

    public void setCommAlertOverlayListener(CommAlertOverlayListener listener) {
        this.listener = listener;
    }

    public interface CommAlertOverlayListener {
        void onCancel();

        void onConfirm();
    }
}
