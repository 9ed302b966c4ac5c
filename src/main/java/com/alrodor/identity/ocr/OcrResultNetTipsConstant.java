/*
 * Returns the localized label from the app's string resources for the key "name"; any other key
 * returns null.
 */
package com.alrodor.identity.ocr;

import android.content.Context;
import com.alrodor.identity.base.BaseResources;

public class OcrResultNetTipsConstant {
    public static String getName(Context context, String key) {
        if (key.equals("name")) {
            return context.getResources().getString(BaseResources.string.identity_ocr_result_id_name);
        }
        return null;
    }
}
