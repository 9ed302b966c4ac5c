// Stand-in for the push core's API (closed push SDK, no registry serves it). At start it picks the
// vendor adapter for the device's maker (Xiaomi 1, Meizu 3, OPPO 4, vivo 5) and inits it; the
// push switch, notification clearing and the OPPO permission request go to that adapter.
package com.brinomex.privates.push.api;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.brinomex.privates.common.global.MTGlobal;
import com.brinomex.privates.push.platform.meizu.business.MTMeizuBusiness;
import com.brinomex.privates.push.platform.mi.business.MTMiBusiness;
import com.brinomex.privates.push.platform.oppo.business.MTOppoBusiness;
import com.brinomex.privates.push.platform.vivo.business.MTVivoBusiness;

import java.util.Locale;

public class MTPushPrivatesApi {

    /** The core line the adapters were written for (MTMiCallback forwards clicks for 3.x). */
    public static final String SDK_VERSION_NAME = "3.0.0";

    /** The platform picked at start, 0 when the maker has no adapter. */
    public static byte platform;

    public static synchronized void init(Context context) {
        if (MTGlobal.context == null) {
            Context app = context.getApplicationContext();
            MTGlobal.context = app != null ? app : context;
        }
    }

    /** The platform byte of the device's maker. */
    public static byte platformOf(String manufacturer) {
        switch (manufacturer == null ? "" : manufacturer.toLowerCase(Locale.ROOT)) {
            case "xiaomi":
            case "redmi":
                return 1;
            case "meizu":
                return 3;
            case "oppo":
            case "realme":
            case "oneplus":
                return 4;
            case "vivo":
                return 5;
            default:
                return 0;
        }
    }

    /** Starts the maker's adapter; config may carry the vendor keys, else the manifest gives them. */
    public static void startPlatform(Context context, Bundle config) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MTGlobal.context = app;
        platform = platformOf(Build.MANUFACTURER);
        switch (platform) {
            case 1:
                MTMiBusiness.getInstance().init(app, config);
                break;
            case 3:
                MTMeizuBusiness.getInstance().init(app, config);
                break;
            case 4:
                MTOppoBusiness.getInstance().init(app, config);
                break;
            case 5:
                MTVivoBusiness.getInstance().init(app);
                break;
            default:
                break;
        }
    }

    public static void turnOnPush(Context context) {
        switch (platform) {
            case 1:
                MTMiBusiness.getInstance().turnOnPush(context);
                break;
            case 3:
                MTMeizuBusiness.getInstance().turnOnPush(context);
                break;
            case 4:
                MTOppoBusiness.getInstance().turnOnPush(context);
                break;
            case 5:
                MTVivoBusiness.getInstance().turnOnPush(context);
                break;
            default:
                break;
        }
    }

    public static void turnOffPush(Context context) {
        switch (platform) {
            case 1:
                MTMiBusiness.getInstance().turnOffPush(context);
                break;
            case 3:
                MTMeizuBusiness.getInstance().turnOffPush(context);
                break;
            case 4:
                MTOppoBusiness.getInstance().turnOffPush(context);
                break;
            case 5:
                MTVivoBusiness.getInstance().turnOffPush(context);
                break;
            default:
                break;
        }
    }

    public static void clearNotification(Context context, int notificationId) {
        Bundle message = new Bundle();
        message.putInt("notification_id", notificationId);
        if (platform == 1) {
            MTMiBusiness.getInstance().clearNotification(context, message);
        } else if (platform == 3) {
            MTMeizuBusiness.getInstance().clearNotification(context, message);
        }
    }

    public static void requestNotificationPermission(Context context) {
        if (platform == 4) {
            MTOppoBusiness.getInstance().requestNotificationPermission(context);
        }
    }
}
