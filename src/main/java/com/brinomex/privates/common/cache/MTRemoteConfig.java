/*
 * Stores remote-configuration state in SharedPreferences: a config version, the raw response
 * string, the last update time and three on/off switches. Each app key gets its own preferences
 * file, named from NAME, a dot and the key from MTGlobal. Opened SharedPreferences objects are
 * cached in a static map so later calls reuse them. Booleans and the timestamp are written with
 * commit(), which writes to disk synchronously, while strings go through StringUtils.putString.
 * The init-time monitor switch is returned as three states so callers can tell never set from off.
 */
package com.brinomex.privates.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinomex.privates.common.global.MTGlobal;

import java.util.HashMap;
import java.util.Map;

import util.StringUtils;

public class MTRemoteConfig {

    /**
     * UNKNOWN means the key was never written; ENABLED and DISABLED mirror the stored boolean.
     */
    public enum InitTimeMonitorState {
        UNKNOWN, ENABLED, DISABLED
    }

    private static final String NAME = "com.brinomex.privates.common.prefs.remote_config";
    //远程配置
    private static final String VERSION = "remote_config_version";
    private static final String RESPONSE_STRING = "remote_config_response_string";
    private static final String LAST_UPDATE_TIME = "remote_config_last_update_time";
    //捕获开关
    private static final String CRASH_COUNT_ENABLE = "crash_count_enable";
    //Sentry开关
    private static final String SENTRY_CRASH_LOG_ENABLE = "sentry_crash_log_enable";
    //本地监测开关
    private static final String INIT_TIME_MONITOR_ENABLE = "init_time_monitor_enable";

    /**
     * Unsynchronized HashMap keyed by the full file name, so each app key maps to one cached
     * instance.
     */
    private static Map<String, SharedPreferences> mapSharedPreferences = new HashMap<String, SharedPreferences>();

    private static SharedPreferences getSP(Context context) {
        // For app key "abc" the file is "com.brinomex.privates.common.prefs.remote_config.abc"; if
        // the key changes, a different file is read and values stored under the old key are not
        // seen.
        String inner_SP = NAME + "." + MTGlobal.getAppKey(context);
        SharedPreferences mySharedPreferences = mapSharedPreferences.get(inner_SP);
        if (mySharedPreferences == null) {
            mySharedPreferences =  context.getSharedPreferences(inner_SP, Context.MODE_PRIVATE);
            mapSharedPreferences.put(inner_SP, mySharedPreferences);
        }
        return mySharedPreferences;
    }
    public static String getVersion(Context context) {
        // Returns "0" when no version has been stored.
        return getSP(context).getString(VERSION, "0");
    }

    public static void setVersion(Context context, String version) {
        StringUtils.putString(getSP(context), VERSION, version);
    }

    public static String getResponseString(Context context) {
        // Returns an empty string when no response has been saved.
        return getSP(context).getString(RESPONSE_STRING, "");
    }

    public static void setResponseString(Context context, String responseString) {
        StringUtils.putString(getSP(context), RESPONSE_STRING, responseString);
    }

    public static void setLastUpdateTime(Context context, long current) {
        getSP(context).edit().putLong(LAST_UPDATE_TIME, current).commit();
    }

    public static long getLastUpdateTime(Context context) {
        // Returns 0 when no update time has been recorded.
        return getSP(context).getLong(LAST_UPDATE_TIME, 0);
    }

    public static boolean isSentryCrashLogEnable(Context context) {
        // Off by default until a value is stored.
        return getSP(context).getBoolean(SENTRY_CRASH_LOG_ENABLE, false);
    }

    public static void setSentryCrashLogEnable(Context context, boolean enable) {
        getSP(context).edit().putBoolean(SENTRY_CRASH_LOG_ENABLE, enable).commit();
    }

    public static boolean isCrashCountEnable(Context context) {
        // Unlike the Sentry switch, this defaults to true, so counting is on unless it has been
        // turned off.
        return getSP(context).getBoolean(CRASH_COUNT_ENABLE, true);
    }

    public static void setCrashCountEnable(Context context, boolean enable) {
        getSP(context).edit().putBoolean(CRASH_COUNT_ENABLE, enable).commit();
    }

    public static void setInitTimeMonitorEnable(Context context, boolean enable) {
        getSP(context).edit()
                .putBoolean(INIT_TIME_MONITOR_ENABLE, enable)
                .commit();
    }

    public static InitTimeMonitorState isInitTimeMonitorEnable(Context context) {
        // Checks contains first because getBoolean alone cannot tell a missing key from a stored
        // false.
        if (!getSP(context).contains(INIT_TIME_MONITOR_ENABLE)) {
            return InitTimeMonitorState.UNKNOWN;
        } else {
            // The key is known to exist here, so the false default is never used.
            return getSP(context).getBoolean(INIT_TIME_MONITOR_ENABLE, false)
                    ? InitTimeMonitorState.ENABLED
                    : InitTimeMonitorState.DISABLED;
        }
    }
}
