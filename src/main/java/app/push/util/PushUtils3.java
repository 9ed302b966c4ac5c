/*
 * Collects push helpers: statistics-upload settings, case-insensitive status lookup, package
 * version and notification-permission queries, client report building, enum code numbering and MD5
 * hashing. The larger part keeps power statistics in the "sp_power_stats" preferences. recordPing,
 * recordUp, recordDown and recordPong each lock on PushUtils3.class, start a window through
 * initPowerStats when no start time is stored, bump an on or off counter chosen by isPong, then
 * call reportPowerStats. That method closes the window, clearing the counters and starting anew at
 * the given time, when versions changed at the first check, a counter grows very large, or the
 * window is old enough.
 */
package app.push.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.push.service.O0_2;
import com.xiaomi.push.service.U_2;
import com.xiaomi.push.service.W0_2;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.Y_2;
import com.xiaomi.push.service.y0_2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bridge.ShareUtils;
import client.ClientReporter;
import logging.Logger2;
import reporting.ReportSender;
import stats.StatConfig;
import stats.StatConfigBuilder;
import strings.StringUtils;

public abstract class PushUtils3 {

    /**
     * Lazily built lookup from lowercased StatusType value to constant; volatile so the
     * double-checked build in fromName publishes only a fully filled map.
     */
    public static volatile HashMap channelMap = null;
    public static Boolean cachedValue;
    /**
     * Only checked for null in uploadClientReports: while it is null, reports outside the target
     * package are dropped instead of being sent through ClientReporter.
     */
    public static ReportSender reporter = null;
    /**
     * True until the first reportPowerStats call with a positive start time; only that call
     * compares the stored version codes with the current ones.
     */
    public static boolean firstPowerCheck = true;
    /**
     * Cached version code; 0 or less means not yet loaded, and the power-stats methods fill it
     * from DeviceUtils.getXmsfVersionCode on first need.
     */
    public static int appVersionCode; // 应用版本code

    /**
     * 构建统计上报配置
     */
    public static StatConfig loadStatConfig(Context context) {
        // 读取上报开关
        int eventSwitch = Y_2.f(context).t(79, false) ? 1 : 0;
        // Both switches default to off and are stored as 1 or 0; both intervals default to 86400
        // when unset.
        int perfSwitch = Y_2.f(context).t(104, false) ? 1 : 0;
        // 读取上报时间间隔
        int eventTimeLimit = Y_2.f(context).b(81, 86400);
        int perfTimeLimit = Y_2.f(context).b(80, 86400);
        //设置统计配置
        StatConfigBuilder configBuilder = StatConfig.builder();
        //  上报配置
        configBuilder.perfUploadEnabled = perfSwitch;
        configBuilder.perfUploadFrequency = perfTimeLimit;
        configBuilder.eventUploadEnabled = eventSwitch;
        configBuilder.eventUploadFrequency = eventTimeLimit;

        return configBuilder.build(context);
    }

    /**
     * 快速查找
     */
    public static StatusType fromName(String source) {
        // Double-checked locking on StatusType.class builds the map once; the map is filled
        // completely before it is assigned to the volatile field.
        if (channelMap == null) {
            synchronized (StatusType.class) {
                if (channelMap == null) {
                    StatusType[] values = StatusType.values();
                    HashMap map = new HashMap();
                    StatusType[] types = values;
                    int count = values.length;

                    for (int index = 0; index < count; ++index) {
                        StatusType type = types[index];
                        // Keys are lowercased so lookup ignores case; if two values differ only in
                        // case, the later constant wins.
                        map.put(type.value.toLowerCase(), type);
                    }
                    channelMap = map;
                }
            }
        }

        // A null source throws NullPointerException here; an unmatched name such as "foo" returns
        // StatusType.Invalid rather than null.
        StatusType type = (StatusType) channelMap.get(source.toLowerCase());
        return type != null ? type : StatusType.Invalid;
    }

    /**
     * 获取异常信息描述
     */
    public static String getErrorMessage(int errorCode) {
        // Only 1000, 2000, 3000 and 6000 map to a message code; every other value gives an empty
        // string.
        return errorCode == 1000 ? "E100000" : (errorCode == 3000 ? "E100002" : (errorCode == 2000 ? "E100001" : (errorCode == 6000 ? "E100003" : "")));
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context, String pkgName) {
        PackageInfo packageInfo = null;

        // Any failure, including a missing package, leaves packageInfo null, so the method returns
        // "1.0".
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {

        }

        return packageInfo != null ? packageInfo.versionName : "1.0";
    }

    /**
     * 获取版本Code
     */
    public static int getVersionCode(Context context, String pkgName) {
        PackageInfo packageInfo = null;

        // Same lookup as getVersionName, but a failure yields 0.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
        }

        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    /**
     * 上报客户端信息
     */
    public static void uploadClientReports(Context context, ArrayList list) {
        try {
            // Each element must be a String package name; a non-String element throws
            // ClassCastException, which the final catch logs, ending the loop and skipping the
            // remaining names.
            Iterator iterator = list.iterator();

            while (true) {
                ReportData reportData;
                // The inner loop skips reports for which y0_2.d(report, false) is true and returns
                // once the list is exhausted; an empty name yields a null report that still goes
                // to that check.
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    String s = (String) iterator.next();
                    reportData = buildClientReport(context, s);
                } while (y0_2.d(reportData, false));

                Context applicationContext = context.getApplicationContext();
                // Inside the same fixed package that buildClientReport sets as target, reports go
                // to U_2.t; elsewhere they are sent through ClientReporter, and only while
                // reporter is set.
                if (applicationContext != null && !TextUtils.isEmpty(applicationContext.getPackageName()) && "com.xiaomi.xmsf".equals(applicationContext.getPackageName())) {
                    U_2.t(context.getApplicationContext(), reportData);
                } else if (reporter != null) {
                    ClientReporter.sendReport(context, reportData);
                }
            }
        } catch (Throwable e) {
            Logger2.warn(e.getMessage());
        }
    }

    /**
     * 构建上报数据
     */
    public static ReportData buildClientReport(Context context, String packageName) {
        // Returns null for a null or empty name; otherwise fills a report with fixed category,
        // channel and data type, counter 1, the name as content, the current time, and the calling
        // package as source.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            ReportData data = new ReportData();
            data.category = "category_client_report_data";
            data.channel = "push_sdk_channel";
            data.counter = 1L;
            // Bits 0 and 2 of issetBits are set alongside counter and enabled, the two fields
            // assigned next to them.
            data.issetBits.set(0, true);
            data.content = packageName;
            data.enabled = true;
            data.issetBits.set(2, true);
            data.setTimestamp(System.currentTimeMillis());
            data.packageName = context.getPackageName();
            data.targetPackage = "com.xiaomi.xmsf";
            data.id = y0_2.a();
            data.dataType = "quality_support";
            return data;
        }
    }

    /**
     * 获取notify开关状态
     */
    public static int getNotificationState(Context context, ApplicationInfo info) {
        // Returns 2 when notifications are enabled, 3 when disabled, and 1 when the state cannot
        // be determined: null info, a null service or result, or an exception.
        int apiLevel = Build.VERSION.SDK_INT;
        if (info != null) {
            try {
                Boolean enabled = null;
                // For the calling app the public NotificationManager call suffices; other packages
                // need the per-package query reached by reflection.
                if (info.packageName.equals(context.getPackageName())) {
                    enabled = ((NotificationManager) context.getSystemService("notification")).areNotificationsEnabled();
                } else {
                    Object service = null;
                    // From API 29 the query target is the object returned by the notification
                    // manager's getService; earlier levels use the "security" system service.
                    if (apiLevel >= 29) {
                        service = ReflectUtils.invokeMethod(context.getSystemService("notification"), "getService");
                    } else {
                        service = context.getSystemService("security");
                    }

                    if (service != null) {
                        // Passes the package name and uid; a non-Boolean result throws
                        // ClassCastException and ends in the catch, giving 1.
                        enabled = (Boolean) ReflectUtils.callMethod(service, "areNotificationsEnabledForPackage", info.packageName, info.uid);
                    }
                }

                if (enabled != null) {
                    return enabled ? 2 : 3;
                }
            } catch (Exception e) {
                Logger2.error("are notifications enabled error " + e);
            }
        }

        return 1;
    }

    /**
     * 获取App状态栏状态
     */
    public static int getAppOpState(Context context, String packageName, boolean strictMode) {
        // A null context or empty name goes straight to the final return of 1.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                ApplicationInfo info = null;
                if (packageName.equals(context.getPackageName())) {
                    info = context.getApplicationInfo();
                } else {
                    info = context.getPackageManager().getApplicationInfo(packageName, 0);
                }

                // A definite answer from getNotificationState wins; only an undetermined 1 falls
                // through to the AppOps check.
                int state = getNotificationState(context, info);
                if (state != 1) {
                    return state;
                }

                // The op constant and modes are read by reflection; if the op constant cannot be
                // read, the method returns 1.
                Integer postConst = (Integer) ReflectUtils.getStaticValue(AppOpsManager.class, "OP_POST_NOTIFICATION");
                if (postConst != null) {
                    Integer mode = (Integer) ReflectUtils.invokeMethod((AppOpsManager) context.getSystemService("appops"), "checkOpNoThrow", postConst, info.uid, packageName);
                    Integer allowed = (Integer) ReflectUtils.getStaticValue(AppOpsManager.class, "MODE_ALLOWED");
                    Integer ignored = (Integer) ReflectUtils.getStaticValue(AppOpsManager.class, "MODE_IGNORED");
                    Logger2.info("get app mode " + mode + "|" + allowed + "|" + ignored);
                    // Missing mode constants fall back to 0 for allowed and 1 for ignored.
                    if (allowed == null) {
                        allowed = 0;
                    }

                    if (ignored == null) {
                        ignored = 1;
                    }

                    // strictMode counts only the ignored mode as disabled, while the default
                    // counts anything but allowed as disabled; with the fallbacks, mode 2 gives 2
                    // in strict mode and 3 otherwise.
                    if (mode != null) {
                        if (strictMode) {
                            return mode.equals(ignored) ? 3 : 2;
                        }

                        return !mode.equals(allowed) ? 3 : 2;
                    }
                }
            } catch (Throwable error) {
                // A missing package from getApplicationInfo or a failed reflective call ends here
                // and yields 1.
                Logger2.error("get app op error " + error);
            }
        }

        return 1;
    }

    /**
     * 获取应用图标
     */
    public static int getAppIconResId(Context context, String packageName) {
        ApplicationInfo info = getApplicationInfo2(context, packageName);
        // Uses the icon, falling back to the logo when icon is 0; returns 0 when the package is
        // unknown.
        return info != null ? (info.icon == 0 ? info.logo : info.icon) : 0;
    }

    public static ApplicationInfo getApplicationInfo2(Context context, String packageName) {
        // A null packageName throws NullPointerException; an unknown package is logged and gives
        // null.
        if (packageName.equals(context.getPackageName())) {
            return context.getApplicationInfo();
        } else {
            ApplicationInfo info = null;

            try {
                info = context.getPackageManager().getApplicationInfo(packageName, 0);
                return info;
            } catch (PackageManager.NameNotFoundException e) {
                Logger2.error("not found app info ".concat(packageName));
                return null;
            }
        }
    }

    /**
     * 获取当前枚举位置
     */
    public static int toCode(Enum enumClass) {
        // Numbers each enum family in its own block: ConnectionType from 1001, StatusType from
        // 2001, EventType from 3001, e.g. the StatusType with ordinal 2 gives 2003; any other enum
        // gives -1. Blocks stay apart while each enum has fewer than 1000 constants.
        if (enumClass instanceof ConnectionType) {
            return enumClass.ordinal() + 1001;
        } else if (enumClass instanceof StatusType) {
            return enumClass.ordinal() + 2001;
        } else if (enumClass instanceof EventType) {
            return enumClass.ordinal() + 3001;
        }

        return -1;
    }

    /**
     * md5校验
     */
    public static String md5(String input) {
        // Returns null if MD5 is unavailable; otherwise 32 lowercase hex characters.
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        // getBytes uses the platform default charset, so the hash of non-ASCII input depends on
        // that charset.
        messageDigest.update(input.getBytes());
        byte[] bytes = messageDigest.digest();

        for (int i = 0; i < bytes.length; ++i) {
            // Turns the signed byte into 0..255: e.g. -1 gives 127 + 128 = 255, written "ff"; 5
            // gives "05" because values under 16 get a leading zero.
            int b = bytes[i] & 127;
            if (bytes[i] < 0) {
                b += 128;
            }

            buffer.append((b < 16 ? "0" : "") + Integer.toHexString(b).toLowerCase());
        }

        return buffer.toString();
    }

    /**
     * pingTime is the stored window start; 0 or less, as on the first recorded event, makes the
     * call do nothing. The fourth argument receives the counter a caller just incremented, the
     * fifth its 1 or 0 flag, saved as current_screen_state.
     */
    public static void reportPowerStats(XMPushService xmPushService, long pingTime, long timeNow, int uptimeMillis, int pingCount) {
        if (pingTime > 0L) {
            boolean shouldReset = false;
            // Only the first call with a positive start can force a reset, when the stored version
            // code or SDK level differs from the current one or the stored bundle value is
            // nonzero.
            if (firstPowerCheck) {
                shouldReset = false;
                firstPowerCheck = false;
                SharedPreferences sharedPref = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE);
                int xmsfVersionCode = sharedPref.getInt("xmsf_vc", 0);
                int sdkInt = sharedPref.getInt("android_vc", 0);
                int bundleCode = sharedPref.getInt("push_bundle_vc", 0);
                if (appVersionCode <= 0) {
                    appVersionCode = DeviceUtils.getXmsfVersionCode(xmPushService);
                }

                if (xmsfVersionCode != appVersionCode || sdkInt != Build.VERSION.SDK_INT || bundleCode != 0) {
                    shouldReset = true;
                }
            }

            List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

            // Closes the window on that reset, when the counter reaches 1073741823 (2^30 - 1), or
            // when timeNow is at least 86400000 past the window start.
            if (shouldReset || uptimeMillis >= 1073741823 || timeNow - pingTime >= 86400000L) {
                // end_time is written first and read back below; apply updates the in-memory
                // preferences at once, so the read sees timeNow.
                xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE).edit().putLong("end_time", timeNow).apply();
                SharedPreferences sharedPref = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE);
                int offUpCount = sharedPref.getInt("off_up_count", 0);
                int offDownCount = sharedPref.getInt("off_down_count", 0);
                int offPingCount = sharedPref.getInt("off_ping_count", 0);
                int pongOffCount = sharedPref.getInt("off_pong_count", 0);
                long offDuration = sharedPref.getLong("off_duration", 0L);
                int onUpCount = sharedPref.getInt("on_up_count", 0);
                int onDownCount = sharedPref.getInt("on_down_count", 0);
                int onPingCount = sharedPref.getInt("on_ping_count", 0);
                int onPongCount = sharedPref.getInt("on_pong_count", 0);
                long onDuration = sharedPref.getLong("on_duration", 0L);
                CopyOnWriteArrayList pingTypes = (CopyOnWriteArrayList) O0_2.b(xmPushService).a;
                // An empty list from O0_2 is filled in place with -1, 0, 1 and 2, so later calls
                // see the same types.
                if (pingTypes.isEmpty()) {
                    pingTypes.add(-1);
                    pingTypes.add(0);
                    pingTypes.add(1);
                    pingTypes.add(2);
                }

                ArrayList pingTypesCopy = new ArrayList(pingTypes);
                HashMap pingTypeCounts = new HashMap(pingTypesCopy.size());
                Iterator iterator = pingTypesCopy.iterator();

                while (iterator.hasNext()) {
                    Integer type = (Integer) iterator.next();
                    String key;
                    // -1 maps to ping_count_unknown, the same key recordPing uses; only types with
                    // a positive stored count enter the map.
                    if (type == -1) {
                        key = "ping_count_unknown";
                    } else {
                        key = StringUtils.withPrefix(type, "ping_count_");
                    }

                    int pingCountValue = sharedPref.getInt(key, 0);
                    if (pingCountValue > 0) {
                        pingTypeCounts.put(key, pingCountValue);
                    }
                }

                long startTime = sharedPref.getLong("start_time", 0L);
                long endTime = sharedPref.getLong("end_time", 0L);
                int xmsfVc = sharedPref.getInt("xmsf_vc", 0);
                int androidVc = sharedPref.getInt("android_vc", 0);
                int bundleVc = sharedPref.getInt("push_bundle_vc", 0);
                // Gathers the on and off counters and durations, the per-type counts, window
                // bounds, stored versions and the uuid from W0_2 into one map under short keys.
                HashMap stats = new HashMap();
                ShareUtils.putPair(offUpCount, stats, "off_up_ct", offDownCount, "off_dn_ct");
                ShareUtils.putPair(offPingCount, stats, "off_ping_ct", pongOffCount, "off_pong_ct");
                stats.put("off_dur", offDuration);
                stats.put("on_up_ct", onUpCount);
                stats.put("on_dn_ct", onDownCount);
                ShareUtils.putPair(onPingCount, stats, "on_ping_ct", onPongCount, "on_pong_ct");
                stats.put("on_dur", onDuration);
                stats.putAll(pingTypeCounts);
                stats.put("start_time", startTime);
                stats.put("end_time", endTime);
                stats.put("xmsf_vc", xmsfVc);
                stats.put("android_vc", androidVc);
                stats.put("uuid", W0_2.c(xmPushService));
                stats.put("push_bundle_vc", bundleVc);
                List suffixes = PushSamplingHelper.sampleSuffixes;
                // clear() drops all counters before the new window starts at timeNow with the
                // passed flag; the version codes written next are the ones the next first check
                // compares.
                SharedPreferences.Editor editor = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE).edit().clear().putLong("start_time", timeNow).putInt("current_screen_state", pingCount).putLong("current_screen_state_start_time", timeNow);
                if (appVersionCode <= 0) {
                    appVersionCode = DeviceUtils.getXmsfVersionCode(xmPushService);
                }

                editor.putInt("xmsf_vc", appVersionCode).putInt("push_bundle_vc", 0).putInt("android_vc", Build.VERSION.SDK_INT).apply();
            }
        }

    }

    /**
     * Starts a window at startTime with screenState as current state and stores the current
     * version code, SDK level and a zero bundle value, loading appVersionCode first if needed.
     */
    public static void initPowerStats(XMPushService service, SharedPreferences preferences, long startTime, int screenState) {
        List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

        SharedPreferences.Editor editor = preferences.edit().putLong("start_time", startTime).putInt("current_screen_state", screenState).putLong("current_screen_state_start_time", startTime);
        if (appVersionCode <= 0) {
            appVersionCode = DeviceUtils.getXmsfVersionCode(service);
        }

        editor.putInt("xmsf_vc", appVersionCode).putInt("push_bundle_vc", 0).putInt("android_vc", Build.VERSION.SDK_INT).apply();
    }

    /**
     * Skips the put when the map or the value is null; a null key is still passed through.
     */
    public static void putIfNotNull(Map map, String key, String value) {
        if (map != null && value != null) {
            map.put(key, value);
        }

    }

    public static boolean isCollectionEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * False for a null context, an empty name, or when DeviceUtils.isMiuiUi() is true; otherwise
     * compares with the calling app's own package.
     */
    public static boolean isCurrentPackage(Context context, String leaderPackage) {
        if (context != null && !TextUtils.isEmpty(leaderPackage) && !DeviceUtils.isMiuiUi()) {
            return context.getPackageName().equals(leaderPackage);
        }
        return false;
    }

    /**
     * Counts one ping in the on or off bucket chosen by isPong and in its per-type bucket, then
     * lets reportPowerStats decide whether to close the window; the class lock keeps these
     * read-increment-write steps from interleaving with the other record methods.
     */
    public static void recordPing(XMPushService xmPushService, long l, boolean isPong, int ping) {
        synchronized (PushUtils3.class) {
            List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

            SharedPreferences sharedPref = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE);
            long startTime = sharedPref.getLong("start_time", 0L);
            // startTime keeps the value read before initialising, so on the first event it is 0
            // and the reportPowerStats call below returns without doing anything.
            if (startTime <= 0L) {
                initPowerStats(xmPushService, sharedPref, l, isPong ? 1 : 0);
            }

            int pingCount;
            if (isPong) {
                pingCount = sharedPref.getInt("on_ping_count", 0) + 1;
                sharedPref.edit().putInt("on_ping_count", pingCount).apply();
            } else {
                pingCount = sharedPref.getInt("off_ping_count", 0) + 1;
                sharedPref.edit().putInt("off_ping_count", pingCount).apply();
            }

            String count;
            // e.g. ping 1 increments ping_count_1, and -1 increments ping_count_unknown.
            if (ping == -1) {
                count = "ping_count_unknown";
            } else {
                count = "ping_count_" + ping;
            }

            int pingCountValue = sharedPref.getInt(count, 0) + 1;
            sharedPref.edit().putInt(count, pingCountValue).apply();
            // Passes the on or off counter just written, so that counter reaching 1073741823 also
            // closes the window.
            reportPowerStats(xmPushService, startTime, l, pingCount, isPong ? 1 : 0);
        }
    }

    /**
     * Same flow as recordPing for on_up_count or off_up_count, without a per-type count.
     */
    public static void recordUp(XMPushService xmPushService, long l, boolean isPong) {
        synchronized (PushUtils3.class) {
            List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

            SharedPreferences sharedPref = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE);
            long startTime = sharedPref.getLong("start_time", 0L);
            if (startTime <= 0L) {
                initPowerStats(xmPushService, sharedPref, l, isPong ? 1 : 0);
            }

            int count;
            if (isPong) {
                count = sharedPref.getInt("on_up_count", 0) + 1;
                sharedPref.edit().putInt("on_up_count", count).apply();
            } else {
                count = sharedPref.getInt("off_up_count", 0) + 1;
                sharedPref.edit().putInt("off_up_count", count).apply();
            }

            reportPowerStats(xmPushService, startTime, l, count, isPong ? 1 : 0);
        }
    }

    /**
     * Same flow as recordUp for on_down_count or off_down_count.
     */
    public static void recordDown(XMPushService xmPushService, long l, boolean isPong) {
        synchronized (PushUtils3.class) {
            List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

            SharedPreferences sharedPref = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE);
            long startTime = sharedPref.getLong("start_time", 0L);
            if (startTime <= 0L) {
                initPowerStats(xmPushService, sharedPref, l, isPong ? 1 : 0);
            }

            int count;
            if (isPong) {
                count = sharedPref.getInt("on_down_count", 0) + 1;
                sharedPref.edit().putInt("on_down_count", count).apply();
            } else {
                count = sharedPref.getInt("off_down_count", 0) + 1;
                sharedPref.edit().putInt("off_down_count", count).apply();
            }

            reportPowerStats(xmPushService, startTime, l, count, isPong ? 1 : 0);
        }
    }

    /**
     * Same flow as recordUp for on_pong_count or off_pong_count.
     */
    public static void recordPong(XMPushService xmPushService, long l, boolean isPong) {
        synchronized (PushUtils3.class) {
            List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

            SharedPreferences sharedPref = xmPushService.getSharedPreferences("sp_power_stats", Context.MODE_PRIVATE);
            long startTime = sharedPref.getLong("start_time", 0L);
            if (startTime <= 0L) {
                initPowerStats(xmPushService, sharedPref, l, isPong ? 1 : 0);
            }

            int count;
            if (isPong) {
                count = sharedPref.getInt("on_pong_count", 0) + 1;
                sharedPref.edit().putInt("on_pong_count", count).apply();
            } else {
                count = sharedPref.getInt("off_pong_count", 0) + 1;
                sharedPref.edit().putInt("off_pong_count", count).apply();
            }

            reportPowerStats(xmPushService, startTime, l, count, isPong ? 1 : 0);
        }
    }
}
