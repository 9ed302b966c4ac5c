package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Posted to a view: kind 6 gives it focus and shows the soft keyboard for it. */
public final class f_2 implements Runnable {
    public final View view;
    public final int kind;

    public f_2(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
