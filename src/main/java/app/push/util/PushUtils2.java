/*
 * Static helpers for the push client: device and region detection from system properties, mapping
 * of network exceptions to numeric codes, big-endian int/byte conversion, Intent and Bundle dumps,
 * lazily created executors, and a disconnect log in the "sp_disconnect_stats" preferences. The log
 * keeps one ";"-separated list per field, and index i of every list describes the same event.
 * recordDisconnect appends the disconnect fields through saveDisconnectStats. On the next connect,
 * updateConnectionStats appends the connect time and the online and offline durations.
 * uploadCachedStats then rebuilds DisconnectionEvent records, reports them and clears the store.
 * Nothing is recorded until updateConnectionStats has set start_time_for_day.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import app.push.BackgroundTask;
import format.ErrorFormatter;

import com.xiaomi.push.service.XMPushService;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class PushUtils2 {
    /**
     * Cache for getAppVersionCode. It stays 0 until a lookup succeeds, and any value of 0 or below
     * triggers a new lookup.
     */
    public static int appVersionCode;
    /**
     * Cache for isMiuiDevice: -1 means not yet checked, 0 means no, 1 means yes.
     */
    public static int miuiOsFlag = -1;
    /**
     * Cache for getMiuiType: 0 means unknown or failed (the next call retries), 1 means yes, 2
     * means no.
     */
    public static volatile int miuiState = 0;
    /**
     * Filled lazily by saveDisconnectStats. It stays 0, and is fetched again on the next save,
     * while the lookup fails.
     */
    public static int xmsfVersionCode;
    /**
     * Built lazily on the first getRegionByCountry call. Creation and reads both happen while
     * holding regionLock.
     */
    public static HashMap regionMap;
    private static final Object regionLock = new Object();


    /**
     * Compares the Region enum constant's name with "China", ignoring case. For example, a region
     * code of "cn" maps to China and gives false, while an unmapped code maps to Global and gives
     * true.
     */
    public static boolean isNotChinaRegion() {
        return !"China".equalsIgnoreCase(getRegionByCountry(getRegionCode()).name());
    }

    /**
     * Reads the first version-code property and falls back to the second when it is empty. An
     * exception counts as an empty value. The outcome is cached after the first call, so later
     * property changes are not seen.
     */
    public static boolean isMiuiDevice() {
        if (miuiOsFlag < 0) {
            String name = "";
            try {
                name = Clock.getProperty("ro.miui.ui.version.code", "");
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(name)) {
                try {
                    name = Clock.getProperty("ro.mi.os.version.code", "");
                } catch (Exception e) {
                }

            }
            miuiOsFlag = TextUtils.isEmpty(name) ? 0 : 1;
        }
        return miuiOsFlag > 0;
    }

    /**
     * Switches to the second incremental property only when the version code is all digits and at
     * least 1. For example, "2" switches, while "0", "" or "1a" keep Build.VERSION.INCREMENTAL. A
     * digit string too large for an int makes parseInt throw NumberFormatException.
     */
    public static String getMiuiIncremental() {
        String incremental = Build.VERSION.INCREMENTAL;
        String version = getSystemProperty("ro.mi.os.version.code");
        if (!TextUtils.isEmpty(version) && TextUtils.isDigitsOnly(version) && Integer.parseInt(version) >= 1) {
            incremental = getSystemProperty("ro.mi.os.version.incremental");
        }
        return incremental;
    }

    public static int getErrorCode(Throwable throwable) {
        boolean isWrappedException = false;
        // A WrappedException is replaced by its wrapped throwable when one is set. The flag still
        // remembers the wrapping, which turns an otherwise unmatched result into 399 instead of 0.
        if (throwable instanceof WrappedException) {
            isWrappedException = true;
            if (((WrappedException) throwable).wrapped != null) {
                throwable = ((WrappedException) throwable).wrapped;
            }
        }

        String message = throwable.getMessage();
        // When a cause exists, its message replaces the throwable's own, even if the cause's
        // message is null; it then becomes "" below.
        if (throwable.getCause() != null) {
            message = throwable.getCause().getMessage();
        }
        if (message == null) {
            message = "";
        }

        // Any SocketTimeoutException gives 105 before its message is looked at, the same code as a
        // "Connection timed out" message.
        if (!(throwable instanceof SocketTimeoutException)) {
            if (throwable instanceof SocketException) {
                // The checks run in order and the first match wins. For example, "connect failed:
                // ECONNREFUSED (Connection refused)" gives 103.
                if (message.indexOf("Network is unreachable") != -1) {
                    return 102;
                }
                if (message.indexOf("Connection refused") != -1) {
                    return 103;
                }
                if (message.indexOf("Connection timed out") != -1) {
                    return 105;
                }
                // The EACCES and EINVAL texts must end the message, while the other phrases may
                // appear anywhere in it.
                if (message.endsWith("EACCES (Permission denied)")) {
                    return 101;
                }
                if (message.indexOf("Connection reset by peer") != -1) {
                    return 109;
                }
                if (message.indexOf("Broken pipe") != -1) {
                    return 110;
                }
                if (message.indexOf("No route to host") != -1) {
                    return 104;
                }
                if (message.endsWith("EINVAL (Invalid argument)")) {
                    return 106;
                }
                // Any other SocketException message falls back to 199.
                return 199;
            } else if (throwable instanceof UnknownHostException) {
                return 107;
            } else if (!isWrappedException) {
                return 0;
            } else {
                return 399;
            }
        }
        return 105;
    }

    /**
     * Big-endian decode. Each byte is masked with 0xff so that sign extension does not set the
     * high bits. For example, {0, 0, 1, 2} gives 258, and a first byte of 0xff gives a negative
     * int. It is the inverse of intToBytes.
     */
    public static int bytesToInt(byte[] bytes) {
        if (bytes.length != 4) {
            throw new IllegalArgumentException("the length of bytes must be 4");
        }
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static Region getRegionByCountry(String country) {
        Region region;
        // Both the lazy build and the lookup run under regionLock, so concurrent first calls build
        // the map only once.
        synchronized (regionLock) {
        if (regionMap == null) {
            regionMap = new HashMap();
            regionMap.put("CN", Region.China);

            regionMap.put("FI", Region.Europe);
            regionMap.put("SE", Region.Europe);
            regionMap.put("NO", Region.Europe);
            regionMap.put("FO", Region.Europe);
            regionMap.put("EE", Region.Europe);
            regionMap.put("LV", Region.Europe);
            regionMap.put("LT", Region.Europe);
            regionMap.put("BY", Region.Europe);
            regionMap.put("MD", Region.Europe);
            regionMap.put("UA", Region.Europe);
            regionMap.put("PL", Region.Europe);
            regionMap.put("CZ", Region.Europe);
            regionMap.put("SK", Region.Europe);
            regionMap.put("HU", Region.Europe);
            regionMap.put("DE", Region.Europe);
            regionMap.put("AT", Region.Europe);
            regionMap.put("CH", Region.Europe);
            regionMap.put("LI", Region.Europe);
            regionMap.put("GB", Region.Europe);
            regionMap.put("IE", Region.Europe);
            regionMap.put("NL", Region.Europe);
            regionMap.put("BE", Region.Europe);
            regionMap.put("LU", Region.Europe);
            regionMap.put("FR", Region.Europe);
            regionMap.put("RO", Region.Europe);
            regionMap.put("BG", Region.Europe);
            regionMap.put("RS", Region.Europe);
            regionMap.put("MK", Region.Europe);
            regionMap.put("AL", Region.Europe);
            regionMap.put("GR", Region.Europe);
            regionMap.put("SI", Region.Europe);
            regionMap.put("HR", Region.Europe);
            regionMap.put("IT", Region.Europe);
            regionMap.put("SM", Region.Europe);
            regionMap.put("MT", Region.Europe);
            regionMap.put("ES", Region.Europe);
            regionMap.put("PT", Region.Europe);
            regionMap.put("AD", Region.Europe);
            regionMap.put("CY", Region.Europe);
            regionMap.put("DK", Region.Europe);
            regionMap.put("IS", Region.Europe);
            regionMap.put("UK", Region.Europe);
            regionMap.put("EL", Region.Europe);

            regionMap.put("RU", Region.Russia);

            regionMap.put("IN", Region.India);
        }

        // The key is upper-cased, so "de" finds Europe. A code with no entry, such as "US", gets
        // Global. A null country throws NullPointerException here.
        region = (Region) regionMap.get(country.toUpperCase());
        }
        if (region == null) {
            return Region.Global;
        }
        return region;
    }

    public static String intentToString(Intent intent) {
        if (intent == null) {
            return null;
        }
        // A null Intent gives null. Otherwise the Intent's own text is followed by a dump of its
        // extras.
        return intent.toString() + " " + bundleToString(intent.getExtras());
    }

    /**
     * Produces text such as "Bundle[a=1, b=[1, 2]]", or "Bundle[null]" for a null bundle.
     * Primitive and object arrays go through Arrays.toString, so their contents are printed rather
     * than array identities. Nested Bundles are rendered recursively.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder("Bundle[");
        if (bundle == null) {
            sb.append("null");
        } else {
            boolean isFirst = true;
            for (String key : bundle.keySet()) {
                if (!isFirst) {
                    sb.append(", ");
                }
                sb.append(key).append('=');
                Object object = bundle.get(key);
                if (object instanceof int[]) {
                    sb.append(Arrays.toString((int[]) object));
                } else if (object instanceof byte[]) {
                    sb.append(Arrays.toString((byte[]) object));
                } else if (object instanceof boolean[]) {
                    sb.append(Arrays.toString((boolean[]) object));
                } else if (object instanceof short[]) {
                    sb.append(Arrays.toString((short[]) object));
                } else if (object instanceof long[]) {
                    sb.append(Arrays.toString((long[]) object));
                } else if (object instanceof float[]) {
                    sb.append(Arrays.toString((float[]) object));
                } else if (object instanceof double[]) {
                    sb.append(Arrays.toString((double[]) object));
                } else if (object instanceof String[]) {
                    sb.append(Arrays.toString((String[]) object));
                } else if (object instanceof CharSequence[]) {
                    sb.append(Arrays.toString((CharSequence[]) object));
                } else if (object instanceof Parcelable[]) {
                    sb.append(Arrays.toString((Parcelable[]) object));
                } else if (object instanceof Bundle) {
                    sb.append(bundleToString((Bundle) object));
                } else {
                    sb.append(object);
                }
                isFirst = false;
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public static int getMiuiType() {
        if (miuiState == 0) {
            try {
                // Any one of the four properties being non-empty means 1. A failed lookup returns
                // null from getSystemProperty, which counts as empty here, so only a Throwable
                // outside that method leaves the state at 0.
                if (TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.code")) && TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name")) && TextUtils.isEmpty(getSystemProperty("ro.mi.os.version.code")) && TextUtils.isEmpty(getSystemProperty("ro.mi.os.version.name"))) {
                    miuiState = 2;
                } else {
                    miuiState = 1;
                }
            } catch (Throwable th) {
                Log2.Logger2.error("get isMIUI failed", th);
                // Resetting to 0 makes the next call try again instead of caching the failure.
                miuiState = 0;
            }
            Log2.Logger2.debug("isMIUI's value is: " + miuiState);
        }
        return miuiState;
    }

    public static String getSystemProperty(String key) {
        try {
            try {
                // Calls android.os.SystemProperties.get(key, "") through reflection, so a property
                // that is not set comes back as "". Any exception is logged and gives null, and
                // the outer catch also turns other Throwables into null.
                return (String) ReflectUtils.invokeStatic("android.os.SystemProperties", "get", key, "");
            } catch (Exception e) {
                Log2.Logger2.warning("fail to get property. " + e);
                return null;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    public static int getMiuiVersionCode() {
        // Returns 0 for a missing or non-numeric value. For example, "13" gives 13.
        String systemProperty = getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(systemProperty) || !TextUtils.isDigitsOnly(systemProperty)) {
            return 0;
        }
        return Integer.parseInt(systemProperty);
    }

    public static boolean isMiuiUi() {
        return getMiuiType() == 1;
    }

    public static int getAppVersionCode(Context context) {
        // Returns the cached code once it is positive. On failure the error is logged and the old
        // value (0) is returned, so the next call tries again.
        if (appVersionCode <= 0) {
            try {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                Log2.Logger2.logTagged("CONN", "Can't get version code of " + context.getPackageName() + e);
            }
        }
        return appVersionCode;
    }

    public static boolean isRunningInXmsf(Context context) {
        // True only for a non-null context whose own package name equals the fixed package string.
        if (context == null || !"com.xiaomi.xmsf".equals(context.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Not cached. The caller saveDisconnectStats keeps the result in xmsfVersionCode. A null
     * context or a missing package gives 0.
     */
    public static int getXmsfVersionCode(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo("com.xiaomi.xmsf", 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The properties are tried in a fixed order, and the first non-empty one wins. When none is
     * set, the default Locale's country is used, which may itself be empty and then maps to Global
     * in getRegionByCountry.
     */
    public static String getRegionCode() {
        String systemProperty = Clock.getProperty("ro.miui.region", "");
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("persist.sys.oppo.region", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("ro.oppo.regionmark", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("ro.vendor.oplus.regionmark", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("ro.hw.country", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("ro.csc.countryiso_code", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("ro.product.country.region", "");
            if (!TextUtils.isEmpty(systemProperty)) {
                // This property keeps only the part before the first "-". For example, "ES-EU"
                // gives "ES".
                String[] split = systemProperty.split("-");
                if (split.length > 0) {
                    systemProperty = split[0];
                }
            }
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("gsm.vivo.countrycode", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("persist.sys.oem.region", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("ro.product.locale.region", "");
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Clock.getProperty("persist.sys.country", "");
        }
        if (!TextUtils.isEmpty(systemProperty)) {
            Log2.Logger2.info("get region from system, region = " + systemProperty);
        }
        if (TextUtils.isEmpty(systemProperty)) {
            systemProperty = Locale.getDefault().getCountry();
            Log2.Logger2.info("locale.default.country = " + systemProperty);
        }
        return systemProperty;
    }

    public abstract int getStatsType();

    public abstract boolean shouldFilterNotification(StatusBarNotification sbn);

    /**
     * Big-endian encode and the inverse of bytesToInt. For example, 258 gives {0, 0, 1, 2}.
     */
    public static byte[] intToBytes(int i) {
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }

    public static void scheduleTask(String taskName, Runnable task, long delay, TimeUnit unit) {
        // Double-checked creation: a new ConnectionExecutor replaces one that is missing or
        // terminated, and the second check under the class lock keeps racing callers from each
        // installing their own.
        if (ConnectionExecutor.executorRef.get() == null || ((ConnectionExecutor) ConnectionExecutor.executorRef.get()).isTerminated()) {
            synchronized (ConnectionExecutor.class) {
                if (ConnectionExecutor.executorRef.get() == null || ((ConnectionExecutor) ConnectionExecutor.executorRef.get()).isTerminated()) {
                    ConnectionExecutor.executorRef.set(new ConnectionExecutor());
                }
            }
        }
        ConnectionExecutor executor = (ConnectionExecutor) ConnectionExecutor.executorRef.get();
        // The task is wrapped in a BackgroundTask that carries its name and the executor, then
        // scheduled after the given delay in the given unit.
        BackgroundTask backgroundTask = new BackgroundTask(executor, taskName, task);
        executor.schedule(backgroundTask, delay, unit);
    }

    public static void executeLightTask(String taskName, Runnable task) {
        // Same double-checked creation as scheduleTask, for the LightExecutor held in its own
        // executorRef.
        if (LightExecutor.executorRef.get() == null || ((LightExecutor) LightExecutor.executorRef.get()).isTerminated()) {
            synchronized (LightExecutor.class) {
                if (LightExecutor.executorRef.get() == null || ((LightExecutor) LightExecutor.executorRef.get()).isTerminated()) {
                    LightExecutor.executorRef.set(new LightExecutor(10000, "light"));
                }
            }
        }
        LightExecutor executor = (LightExecutor) LightExecutor.executorRef.get();
        BackgroundTask backgroundTask = new BackgroundTask(executor, taskName, task);
        executor.execute(backgroundTask);
    }

    public static SharedPreferences getDisconnectPrefs(Context context) {
        // Same preference file that updateConnectionStats, recordDisconnect and the clearing step
        // of uploadCachedStats open directly by name.
        return context.getSharedPreferences("sp_disconnect_stats", Context.MODE_PRIVATE);
    }

    // Appends a value to a ";"-separated list, storing "null" for empty values.
    public static String appendField(String oldValue, String newValue) {
        // Empty values become "null", so each call adds exactly one slot. This keeps all the
        // parallel lists the same length, which uploadCachedStats requires.
        if (newValue == null || newValue.length() == 0) {
            newValue = "null";
        }

        // An empty history starts a new list with no separator. For example, null and "5" give
        // "5".
        if (oldValue == null || oldValue.length() <= 0) {
            return newValue;
        }
        return ErrorFormatter.joinWithSeparator(oldValue, ";", newValue);
    }

    public static String appendIntValue(String oldValue, int newValue) {
        return appendField(oldValue, String.valueOf(newValue));
    }

    public static String[] splitSavedValues(String fieldStr) {
        // Null or empty input gives null, which uploadCachedStats treats as corrupt data. For
        // example, "a;b" gives {"a", "b"}.
        if (fieldStr == null || fieldStr.length() <= 0) {
            return null;
        }
        return fieldStr.split(";");
    }

    /**
     * Appends one slot to each of the disconnect-side lists. The argument-to-key mapping is not
     * one to one by name: state goes to "network_state", responseTime to "reason", sendTime to
     * "ping_interval", recvTime to "hb_strategy", totalTime to "network_type", dataSize to
     * "wifi_digest" and remainTime to "connected_network_type". The connected_time,
     * online_duration and offline_duration lists are not touched here; updateConnectionStats
     * appends them on the next connect.
     */
    public static void saveDisconnectStats(XMPushService service, String urlHost, int state,
                                           long disconnectTime, int responseTime, long sendTime, int recvTime,
                                           int totalTime, String dataSize, int remainTime) {
        List sampleSuffixes = PushSamplingHelper.sampleSuffixes;
        SharedPreferences prefs = getDisconnectPrefs(service);
        String cachedHosts = prefs.getString("host", null);
        String cachedState = prefs.getString("network_state", null);
        String cachedReason = prefs.getString("reason", null);
        String cachedSendTime = prefs.getString("ping_interval", null);
        String cachedRecvTime = prefs.getString("hb_strategy", null);
        String cachedTotalTime = prefs.getString("network_type", null);
        String cachedDataSize = prefs.getString("wifi_digest", null);
        String cachedRemainTime = prefs.getString("connected_network_type", null);
        String cachedTimestamp = prefs.getString("disconnect_time", null);
        String cachedXmsf = prefs.getString("xmsf_vc", null);
        String cachedApp = prefs.getString("app_vc", null);
        String cachedSdk = prefs.getString("android_vc", null);
        String cachedPushBundle = prefs.getString("push_bundle_vc", null);
        String newHosts = appendField(cachedHosts, urlHost);
        String newState = appendIntValue(cachedState, state);
        String newReason = appendIntValue(cachedReason, responseTime);
        String newSendTime = appendField(cachedSendTime, String.valueOf(sendTime));
        String newRecvTime = appendIntValue(cachedRecvTime, recvTime);
        String newTotalTime = appendIntValue(cachedTotalTime, totalTime);
        String newDataSize = appendField(cachedDataSize, dataSize);
        String newRemainTime = appendIntValue(cachedRemainTime, remainTime);
        String newTimestamp = appendField(cachedTimestamp, String.valueOf(disconnectTime));
        // The version is looked up only while the cached value is 0 or below.
        if (xmsfVersionCode <= 0) {
            int xmsfVersion = getXmsfVersionCode(service);
            xmsfVersionCode = xmsfVersion;
        }
        String newXmsf = appendIntValue(cachedXmsf, xmsfVersionCode);
        String newApp = appendIntValue(cachedApp, getAppVersionCode(service));
        String newSdk = appendIntValue(cachedSdk, Build.VERSION.SDK_INT);
        // The bundle-version slot always receives 0 from this method.
        String newPushBundle = appendIntValue(cachedPushBundle, 0);
        // All the lists are written in one editor and one apply(), so they gain their new slot
        // together in the in-memory preferences.
        prefs.edit().putString("host", newHosts)
                .putString("network_state", newState)
                .putString("reason", newReason)
                .putString("ping_interval", newSendTime)
                .putString("hb_strategy", newRecvTime)
                .putString("network_type", newTotalTime)
                .putString("wifi_digest", newDataSize)
                .putString("connected_network_type", newRemainTime)
                .putString("disconnect_time", newTimestamp)
                .putString("xmsf_vc", newXmsf)
                .putString("push_bundle_vc", newPushBundle)
                .putString("app_vc", newApp)
                .putString("android_vc", newSdk)
                .apply();
    }

    public static void uploadCachedStats(Context context) {
        List sampleSuffixes = PushSamplingHelper.sampleSuffixes;

        SharedPreferences prefs = getDisconnectPrefs(context);
        ArrayList records = null;

        // The hosts list sets the expected event count that every other list is checked against.
        String[] hosts = splitSavedValues(prefs.getString("host", null));
        if (hosts != null && hosts.length > 0) {
            String[] hostArray = hosts;
            String[] states = splitSavedValues(prefs.getString("network_state", null));
            String[] reasons = splitSavedValues(prefs.getString("reason", null));
            String[] sendTimes = splitSavedValues(prefs.getString("ping_interval", null));
            String[] recvTimes = splitSavedValues(prefs.getString("hb_strategy", null));
            String[] totalTimes = splitSavedValues(prefs.getString("network_type", null));
            String[] dataSizes = splitSavedValues(prefs.getString("wifi_digest", null));
            String[] remainTimes = splitSavedValues(prefs.getString("connected_network_type", null));
            String[] timestamps = splitSavedValues(prefs.getString("disconnect_time", null));
            String[] additionalTimes = splitSavedValues(prefs.getString("connected_time", null));
            String[] sendDetails = splitSavedValues(prefs.getString("online_duration", null));
            String[] recvDetails = splitSavedValues(prefs.getString("offline_duration", null));
            String[] bundleVersions1 = splitSavedValues(prefs.getString("xmsf_vc", null));
            String[] bundleVersions2 = splitSavedValues(prefs.getString("app_vc", null));
            String[] bundleVersions3 = splitSavedValues(prefs.getString("android_vc", null));
            String[] bundleVersions4 = splitSavedValues(prefs.getString("push_bundle_vc", null));
            // Any missing list, or any list whose length differs from hosts, discards the whole
            // cache. For example, 3 hosts with only 2 connected_time entries (a disconnect still
            // waiting for its connect) drops all 3 events. In that case records stays null, and it
            // is still reported and cleared.
            if (states == null || reasons == null || recvTimes == null || sendTimes == null || totalTimes == null || dataSizes == null || remainTimes == null || timestamps == null || additionalTimes == null || bundleVersions2 == null || bundleVersions1 == null || bundleVersions3 == null || sendDetails == null || recvDetails == null || bundleVersions4 == null || hosts.length != states.length || hosts.length != reasons.length || hosts.length != sendTimes.length || hosts.length != recvTimes.length || hosts.length != totalTimes.length || hosts.length != dataSizes.length || hosts.length != remainTimes.length || hosts.length != timestamps.length || hosts.length != additionalTimes.length || hosts.length != sendDetails.length || hosts.length != recvDetails.length || hosts.length != bundleVersions1.length || hosts.length != bundleVersions2.length || hosts.length != bundleVersions3.length || hosts.length != bundleVersions4.length) {
                Log2.Logger2.info("DisconnectStatsSP Cached data incorrect,drop.");
            } else {
                ArrayList recordList = new ArrayList(hosts.length);
                for (int i = 0; i < hosts.length; i++) {
                    DisconnectionEvent record = new DisconnectionEvent();
                    record.count = 1;
                    record.host = hostArray[i];
                    // Entry i of every list forms one event. Each field is parsed with -1 as the
                    // fallback argument, except pushBundleVc, which uses 0.
                    record.networkState = PushUtils.parseIntOr(states[i], -1);
                    record.reason = PushUtils.parseIntOr(reasons[i], -1);
                    record.pingInterval = PushUtils.parseLongOrMinusOne(sendTimes[i]);
                    record.hbStrategy = PushUtils.parseIntOr(recvTimes[i], -1);
                    record.networkType = PushUtils.parseIntOr(totalTimes[i], -1);
                    record.wifiDigest = dataSizes[i];
                    record.connectedNetworkType = PushUtils.parseIntOr(remainTimes[i], -1);
                    record.connectTime = PushUtils.parseLongOrMinusOne(additionalTimes[i]);
                    record.disconnectTime = PushUtils.parseLongOrMinusOne(timestamps[i]);
                    record.onlineDuration = PushUtils.parseLongOrMinusOne(sendDetails[i]);
                    record.duration = PushUtils.parseLongOrMinusOne(recvDetails[i]);
                    record.xmsfVc = PushUtils.parseIntOr(bundleVersions1[i], -1);
                    record.appVc = PushUtils.parseIntOr(bundleVersions2[i], -1);
                    record.androidVc = PushUtils.parseIntOr(bundleVersions3[i], -1);
                    record.pushBundleVc = PushUtils.parseIntOr(bundleVersions4[i], 0);
                    recordList.add(record);
                }
                records = recordList;
            }
        } else {
            Log2.Logger2.info("DisconnectStatsSP Cached hosts data is empty,drop.");
        }
        // Reporting happens even when records is null, because the data was dropped or absent.
        PushCommonUtils.reportDisconnectStats(context, records);

        List sampleSuffixes2 = PushSamplingHelper.sampleSuffixes;

        // Clears every list, resets discnt_count and cnt_count to 0 so that pairing restarts, and
        // zeroes last_discnt_time so the 60 s spacing check in recordDisconnect cannot block the
        // next disconnect. start_time_for_day, discnt_count_in_day and last_cnt_time are left as
        // they are.
        prefs = context.getSharedPreferences("sp_disconnect_stats", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("host", null);
        edit.putString("network_state", null);
        edit.putString("reason", null);
        edit.putString("ping_interval", null);
        edit.putString("hb_strategy", null);
        edit.putString("network_type", null);
        edit.putString("wifi_digest", null);
        edit.putString("connected_network_type", null);
        edit.putString("disconnect_time", null);
        edit.putString("connected_time", null);
        edit.putLong("last_discnt_time", 0);
        edit.putInt("discnt_count", 0);
        edit.putInt("cnt_count", 0);
        edit.putString("online_duration", null);
        edit.putString("offline_duration", null);
        edit.putString("xmsf_vc", null);
        edit.putString("push_bundle_vc", null);
        edit.putString("app_vc", null);
        edit.putString("android_vc", null);
        edit.apply();
    }

    public static void updateConnectionStats(XMPushService service, long connectedTime) {
        boolean skipRecord = true;
        SharedPreferences prefs = null;
        // Locks PushUtils2.class, the same monitor that the static synchronized recordDisconnect
        // uses, so the nested call below re-enters the lock instead of blocking.
        synchronized (PushUtils2.class) {
            prefs = service.getSharedPreferences("sp_disconnect_stats", Context.MODE_PRIVATE);
            long startTime = prefs.getLong("start_time_for_day", 0);
            // The first call ever only sets up the day window and the counters, then returns
            // without recording anything.
            if (startTime == 0) {
                prefs.edit().putLong("start_time_for_day", connectedTime)
                        .putLong("last_discnt_time", 0)
                        .putInt("discnt_count_in_day", 0)
                        .putInt("discnt_count", 0)
                        .putInt("cnt_count", 0)
                        .putLong("last_cnt_time", connectedTime)
                        .apply();
                return;
            }
            int discntCount = prefs.getInt("discnt_count", 0);
            int cntCount = prefs.getInt("cnt_count", 0);
            long lastDiscntTime = prefs.getLong("last_discnt_time", 0);
            long lastCntTime = prefs.getLong("last_cnt_time", 0);
            // When no heartbeat time is stored, it falls back to the last connect time.
            long lastHeartbeatTime = prefs.getLong("last_heartbeat_time", lastCntTime);
            // Equal counts mean no disconnect has been recorded since the last connect. If the
            // last heartbeat is more than 60 s after the last recorded disconnect, a disconnect
            // must have been missed, so one is synthesized.
            if (discntCount == cntCount && lastHeartbeatTime > lastDiscntTime && lastHeartbeatTime - lastDiscntTime > 60 * 1000) {
                // A missed disconnect is assumed halfway between the last heartbeat and now, capped at half an interval
                long halfInterval = Clock.getElapsedTime() >> 1;
                // For example, with lastHeartbeatTime 1,000,000, connectedTime 1,100,000 and
                // halfInterval 270,000, the gap of 100,000 fits, giving (1,000,000 + 1,100,000) >>
                // 1 = 1,050,000. With a gap of 600,000, the result is 1,000,000 + 270,000 =
                // 1,270,000.
                lastDiscntTime = connectedTime - lastHeartbeatTime <= halfInterval ? (lastHeartbeatTime + connectedTime) >> 1 : halfInterval + lastHeartbeatTime;
                // The synthetic entry uses host "unknown", the network-error flag and 25 as its
                // networkState. The count is re-read afterwards because recordDisconnect may have
                // saved the entry and incremented it, or skipped it.
                recordDisconnect(service, "unknown", true, lastDiscntTime, 25, -1, -1, -1, "null", -1);
                discntCount = prefs.getInt("discnt_count", discntCount);
            }
            // Runs only while a recorded disconnect still lacks its matching connect.
            if (cntCount < discntCount) {
                String cachedConnessions = prefs.getString("online_duration", null);
                String cachedDisconnessions = prefs.getString("offline_duration", null);
                cntCount++;
                String cachedConnectTimes = appendField(prefs.getString("connected_time", null), String.valueOf(connectedTime));
                // Online time is lastDiscntTime − lastCntTime, and offline time is connectedTime −
                // lastDiscntTime. For example, with a connect at 1000, a disconnect at 5000 and a
                // reconnect at 8000, the durations are 4000 and 3000.
                prefs.edit().putString("online_duration", appendField(cachedConnessions, String.valueOf(lastDiscntTime - lastCntTime)))
                        .putString("offline_duration", appendField(cachedDisconnessions, String.valueOf(connectedTime - lastDiscntTime)))
                        .putLong("last_cnt_time", connectedTime)
                        .putString("connected_time", cachedConnectTimes)
                        .putInt("cnt_count", cntCount)
                        .apply();
                // Once 86,400,000 ms (24 h) have passed since start_time_for_day, the day window
                // and its disconnect count restart.
                if (connectedTime - startTime >= 86400000) {
                    prefs.edit().putLong("start_time_for_day", connectedTime)
                            .putInt("discnt_count_in_day", 0)
                            .apply();
                } else skipRecord = false;
                // skipRecord stays true only when the day window has just restarted; the stats are
                // uploaded then. Otherwise they are uploaded once at least 10 disconnects have
                // been paired.
                if (skipRecord) {
                    uploadCachedStats(service);
                } else if (discntCount >= 10) {
                    uploadCachedStats(service);
                }
            }
        }
    }

    public static synchronized void recordDisconnect(XMPushService service, String urlHost, boolean networkError, long disconnectTime, int networkState, long sendTime, int recvTime, int totalTime, String dataSize, int remainTime) {
        // Static synchronized, so it shares the PushUtils2.class lock with updateConnectionStats.
        SharedPreferences prefs = service.getSharedPreferences("sp_disconnect_stats", Context.MODE_PRIVATE);
        long startTime = prefs.getLong("start_time_for_day", 0);
        // Ignored until updateConnectionStats has set start_time_for_day.
        if (startTime == 0) {
            return;
        }
        long lastDiscntTime = prefs.getLong("last_discnt_time", 0);
        // Skips disconnects less than 60 s after the last recorded one, and also those timed
        // before it.
        if (disconnectTime - lastDiscntTime < 60 * 1000) {
            return;
        } else if (disconnectTime - startTime >= 86400000) {
            // the daily limit applies only within the current day
        } else {
            int discntCountInDay = prefs.getInt("discnt_count_in_day", 0);
            // Returns once the day count exceeds 100. Starting from 0, the first 101 calls in a
            // day pass, and the count grows even when the pairing check below later skips saving.
            if (discntCountInDay > 100) {
                return;
            }
            discntCountInDay++;
            prefs.edit().putInt("discnt_count_in_day", discntCountInDay).apply();
        }
        int discntCount = prefs.getInt("discnt_count", 0);
        int cntCount = prefs.getInt("cnt_count", 0);
        // A disconnect is saved only after the previous one has been paired with a connect. A
        // second disconnect before a reconnect is dropped and leaves last_discnt_time unchanged.
        if (discntCount == cntCount) {
            // The network-error flag is stored as 1 or 0 under "network_state", while the
            // networkState argument travels as responseTime and lands under "reason".
            saveDisconnectStats(service, urlHost, networkError ? 1 : 0, disconnectTime,
                    networkState, sendTime, recvTime, totalTime, dataSize, remainTime);
            discntCount++;
            prefs.edit().putLong("last_discnt_time", disconnectTime)
                    .putInt("discnt_count", discntCount)
                    .apply();
        }
    }
}
