// Stand-in for the push core's context holder (closed push SDK, no registry serves it).
package com.brinomex.privates.push.utils;

import android.content.Context;

import com.brinomex.privates.common.global.MTGlobal;

public class ApplicationContextUtil {

    public static Context getAppContext() {
        return MTGlobal.context;
    }
}
