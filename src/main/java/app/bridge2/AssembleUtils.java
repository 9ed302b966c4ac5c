package app.bridge2;

import android.content.Context;
import android.content.Intent;

/** Token keys per vendor channel, and the notice that a token changed. */
public final class AssembleUtils {
    public static String getTokenKey(AssemblePushType type) {
        switch (type) {
            case ASSEMBLE_PUSH_HUAWEI:
                return "hms_push_token";
            case ASSEMBLE_PUSH_FCM:
                return "fcm_push_token_v2";
            case ASSEMBLE_PUSH_COS:
                return "cos_push_token";
            case ASSEMBLE_PUSH_FTOS:
                return "ftos_push_token";
            default:
                return null;
        }
    }

    /** Tells this app's own components that a vendor token was stored. */
    public static void onTokenUpdated(Context context) {
        context.sendBroadcast(new Intent("com.xiaomi.mipush.TOKEN_UPDATED").setPackage(context.getPackageName()));
    }
}
