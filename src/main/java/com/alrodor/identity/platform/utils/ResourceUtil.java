/*
 * Static helpers that read colors, dimensions, drawables, strings and configuration through the
 * context held by IdentityPlatform. When that context is null, each getter returns a fixed
 * fallback (0, 0f, null, an empty array, an empty string or a new Configuration) instead of
 * throwing. So callers must treat those values as "no context". dpToPx takes its context
 * explicitly and does not use the shared one.
 */
package com.alrodor.identity.platform.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alrodor.identity.platform.api.IdentityPlatform;
import com.alrodor.identity.platform.log.RecordService;

/**
 * 资源获取工具类
 */

public class ResourceUtil {
    public static final String TAG = "ResourceUtil";

    private static Context getContext() {
        return IdentityPlatform.getInstance().getCtx();
    }

    public static int getColor(int resId) {
        int color = 0;
        Context ctx = getContext();
        if (null != ctx) {
            color = ctx.getResources().getColor(resId);
        }
        return color;
    }

    /**
     * Prefers a color string such as #FF0000. A null string, or one that Color.parseColor rejects
     * (the failure is recorded), falls back to the resource color.
     */
    public static int getIntColor(String color, int resId) {
        if (color != null) {
            try {
                return Color.parseColor(color);
            } catch (Throwable th) {
                RecordService.getInstance().recordException(th);
            }
        }
        return getColor(resId);
    }

    public static float getDimension(int resId) {
        float dimen = 0f;
        Context ctx = getContext();
        if (null != ctx) {
            dimen = ctx.getResources().getDimension(resId);
        }
        return dimen;
    }

    public static Drawable getDrawable(int resId) {
        Drawable drawable = null;
        Context ctx = getContext();
        if (null != ctx) {
            drawable = ctx.getResources().getDrawable(resId);
        }
        return drawable;
    }

    public static String[] getStringArray(int resId) {
        String[] arr = new String[0];
        Context ctx = getContext();
        if (null != ctx) {
            arr = ctx.getResources().getStringArray(resId);
        }
        return arr;
    }

    public static String getString(int resId) {
        String result = "";
        Context ctx = getContext();
        if (null != ctx) {
            result = ctx.getResources().getString(resId);
        }
        return result;
    }

    public static Configuration getConfiguration() {
        Configuration configuration;
        Context ctx = getContext();
        if (null != ctx) {
            configuration = ctx.getResources().getConfiguration();
        } else {
            configuration = new Configuration();
        }

        return configuration;
    }

    /**
     * Rounds to the nearest pixel. With dp 10 and density 2.75, 27.5 + 0.5 = 28.0 gives 28. A null
     * context returns dp unchanged, as at density 1.
     */
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            return dp;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    public static int CLEAN_ACTION_RELEASE = 0;
    public static int CLEAN_ACTION_INIT = 1;
}
