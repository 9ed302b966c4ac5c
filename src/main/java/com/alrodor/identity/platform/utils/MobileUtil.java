package com.alrodor.identity.platform.utils;

import android.content.Context;

public class MobileUtil {

    /**
     * Density-independent pixels to pixels on this device's screen.
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
