/*
 * Handles the results of register and unregister commands. On a successful register, an existing
 * cached app entry is updated with the new registration id, secret and version name. That entry is
 * then put into AppInfoStore's map and saved as JSON in its preferences. Every register result,
 * success or failure, is then forwarded through PushSender. Unregister only forwards its result.
 */
package app.bridge2;

import android.content.Context;
import android.text.TextUtils;

import app.push.util.RegisterCommand;
import app.push.util.UnregisterCommand;
import app.push.util.PushUtils3;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import text.KeyBuilder;
import sender.PushSender;
import logging.Logger2;

public abstract class PushAppRegistry {
    /**
     * Maps appId to AppInfo; register only updates entries already present here and never adds
     * one.
     */
    public static final HashMap appInfos = new HashMap<>();

    static {
        new HashMap<>();
    }

    public PushAppRegistry() {
    }

    public static void register(Context context, RegisterCommand rc) {
        String appId = rc.appId;
        // Only error code 0 counts as success; any other code skips the local update but is still
        // forwarded.
        if (rc.errorCode == 0L) {
            AppInfo appInfo = (AppInfo) appInfos.get(appId);
            if (appInfo != null) {
                String regId = rc.regId;
                String regsec = rc.regSecret;
                appInfo.regId = regId;
                appInfo.regSecret = regsec;
                Context appContext = appInfo.context;
                String packageName = appContext.getPackageName();
                String vName = PushUtils3.getVersionName(appContext, packageName);
                appInfo.versionName = vName;
                appInfo.valid = true;
                AppInfoStore appInfoStore = AppInfoStore.getInstance(context);
                ((HashMap) appInfoStore.appInfoMap).put(appId, appInfo);

                // Key is the prefix plus appId, e.g. appId "a1" gives "hybrid_app_info_a1".
                String prefKey = KeyBuilder.concat("hybrid_app_info_", appId);
                String infoJson = null;

                // If building the JSON throws, infoJson stays null and null is passed to
                // putString.
                try {
                    JSONObject json = new JSONObject();
                    json.put("appId", appInfo.appId);
                    json.put("appToken", appInfo.appToken);
                    json.put("regId", appInfo.regId);
                    json.put("regSec", appInfo.regSecret);
                    json.put("vName", appInfo.versionName);
                    json.put("valid", appInfo.valid);
                    json.put("paused", appInfo.paused);
                    json.put("envType", appInfo.envType);
                    json.put("regResource", appInfo.regResource);
                    infoJson = json.toString();
                } catch (Throwable e) {
                    Logger2.logThrowable(e);
                }

                // commit() writes synchronously before the result is forwarded.
                AppInfoStore.getPreferences((Context) appInfoStore.context).edit().putString(prefKey, infoJson).commit();
            }
        }

        // params is null when regId is empty, else a one-element list holding the regId.
        ArrayList params = null;
        if (!TextUtils.isEmpty(rc.regId)) {
            params = new ArrayList();
            params.add(rc.regId);
        }

        PushSender.sendCommand(
                "register",
                params,
                rc.errorCode,
                rc.reason,
                null,
                null
        );
    }

    public static void unregister(UnregisterCommand unregisterCommand) {
        PushSender.sendCommand(
                "unregister",
                null,
                unregisterCommand.errorCode,
                unregisterCommand.reason,
                null,
                null
        );
    }
}
