/*
 * A title-less dialog pinned to the bottom of the screen, full width and as tall as its layout.
 */
package com.alrodor.identity.platform.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows the given layout across the bottom of the screen.
 */
public class BaseBottomDialog extends Dialog {
    private final int layoutRes;

    public BaseBottomDialog(Context context, int layoutRes) {
        super(context);
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutRes);
        Window window = getWindow();
        // The window can be null, so gravity and size are set only when it exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
