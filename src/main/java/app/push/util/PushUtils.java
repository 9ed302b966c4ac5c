/*
 * Static helpers for the push service: number parsing with fallbacks, a day-long cache of the
 * device model, a resolver fetch that tries fallback URLs and reports each attempt, raw Binder
 * calls to an open-device identifier service, alarm scheduling and cancelling, grouping of report
 * items for upload, and a hash-based bucket. The only shared state is the pair of model cache
 * fields. Most helpers swallow failures and fall back to a default or a log line.
 */
package app.push.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.push.service.U0_2;
import com.xiaomi.push.service.V0_2;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.y0_2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import logging.Logger2;
import network.HttpClient;

public abstract class PushUtils {
    public PushUtils() {
    }

    // Rough size of request and response on the wire, including header overhead
    public static int estimatePacketSize(HttpClient sender, String url, ArrayList collection, String data) {
        // A fixed 1080 plus URL length stands for headers, and 132 more is added for each full
        // 1448 in dataLen + 243: with a 30-char URL and 1205 data bytes, (1205 + 243) / 1448 = 1,
        // so 1205 + 1110 + 132 = 2447. Null or empty data counts as zero bytes.
        int httpHeaders = 1080 + url.length();
        int dataLen = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Counts UTF-8 bytes, not chars, so multi-byte text is measured by its encoded
                // size; UTF-8 is always available, so the catch leaves the length at zero only in
                // theory.
                dataLen = data.getBytes("UTF-8").length;
            } catch (UnsupportedEncodingException e) {
            }
        }
        return dataLen + httpHeaders + 132 * ((dataLen + 243) / 1448);
    }

    /**
     * Returns defaultValue for null, empty or unparsable text, including numbers outside int
     * range.
     */
    public static int parseIntOr(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
                return defaultValue;
            }
        }
    }

    /**
     * Same fallback rule as parseIntOr, with -1 as the fixed default for null, empty or unparsable
     * text.
     */
    public static long parseLongOrMinusOne(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1L;
        } else {
            try {
                return Long.parseLong(value);
            } catch (Exception ex) {
                return -1L;
            }
        }
    }

    /**
     * Synchronized because it reads and writes the shared static cache. Build.MODEL is reread when
     * more than a day has passed, and Math.abs also forces a reread if the clock moved back by
     * more than a day; the first call always reads since lastModelUpdate starts at 0.
     */
    public static synchronized String getDeviceModel() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastModelUpdate) > 24L * 60L * 60L * 1000L) {
            lastModelUpdate = now;
            String model = Build.MODEL;
            cachedModel = model;
        }
        return cachedModel == null ? "" : cachedModel;
    }

    /**
     * Fetches resolver data, trying candidate URLs in order and returning the first non-empty
     * body; returns null when no network is reported or the URL is malformed.
     */
    public static String selectBestHost(Context context) {
        HttpClient sender = new HttpClient();
        String downloadUrl = "https://resolver.msg.xiaomi.net/psc/?t=a";
        if (NetworkUtils.isNetworkConnected()) {
            try {
                new ArrayList();
                HostManager manager = HostManager.getInstance();
                if (TextUtils.isEmpty("https://resolver.msg.xiaomi.net/psc/?t=a")) {
                    throw new IllegalArgumentException("the url is empty");
                } else {
                    String domain = new URL(downloadUrl).getHost();
                    HostFallback networkClient = manager.getHostFallback(domain, true);
                    // Candidate URLs come from the host's fallback entry; the base URL is appended
                    // when absent, so it is then tried last.
                    ArrayList handles = networkClient.getUrls(downloadUrl);
                    if (!handles.contains(downloadUrl)) {
                        handles.add(downloadUrl);
                    }

                    // Try each candidate until one returns data, reporting every attempt
                    String downloaded = null;
                    for (Object obj : handles) {
                        downloadUrl = (String) obj;
                        long startTs = System.currentTimeMillis();
                        try {
                            downloaded = HttpClient.get(context, downloadUrl, null);
                            long endTs = System.currentTimeMillis();
                            long timeToSend = endTs - startTs;

                            long bytesReceived = estimatePacketSize(sender, downloadUrl, null, downloaded);
                            int status = 0;
                            // A null or empty body counts as failure (status -1), so after
                            // recording it the loop moves on to the next candidate.
                            if (TextUtils.isEmpty(downloaded)) {
                                status = -1;
                            }

                            try {
                                String host = (new URL(downloadUrl)).getHost();
                                networkClient.recordResult(host, status, timeToSend, bytesReceived, null);
                            } catch (MalformedURLException ex) {
                            }

                            if (status == 0) {
                                return downloaded;
                            }
                        } catch (IOException e) {
                            // A thrown IOException is recorded as status -1 with the exception
                            // attached; downloaded still holds the previous attempt's value here,
                            // so the size estimate uses that.
                            long timeToSend = System.currentTimeMillis() - startTs;
                            long bytesReceived = estimatePacketSize(sender, downloadUrl, null, downloaded);
                            try {
                                String host = (new URL(downloadUrl)).getHost();
                                networkClient.recordResult(host, -1, timeToSend, bytesReceived, e);
                            } catch (MalformedURLException ex) {
                            }
                            e.printStackTrace();
                        }
                    }
                    // Reached only when no candidate gave a non-empty body, so this is the last
                    // value any attempt returned, or null if every attempt threw.
                    return downloaded;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Performs transaction 1 on the identifier interface and reads one string reply; readException
     * rethrows a failure reported by the remote side, and both parcels are recycled in finally
     * whatever happens.
     */
    public static String getOpenIdFromBinder(IBinder service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            service.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }


    /**
     * Calls AlarmManager.setExactAndAllowWhileIdle by name through ReflectionUtils, passing
     * interval as its time argument; a null context or intent does nothing, and any failure is
     * only logged.
     */
    public static void scheduleIdleAlarm(Context context, int flag, long interval, PendingIntent pendingIntent) {
        if (context != null && pendingIntent != null) {
            try {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                ReflectionUtils.invoke(alarmManager, "setExactAndAllowWhileIdle", flag, interval, pendingIntent);
            } catch (Throwable e) {
                Logger2.warn("[IdleState] exception occurred in setting alarm task, exception: " + e);
            }

        }
    }

    /**
     * Null inputs are ignored and any failure is logged rather than thrown.
     */
    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        if (context != null && pendingIntent != null) {
            try {
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent);
            } catch (Throwable e) {
                Logger2.warn("[IdleState] exception occurred in canceling task, exception: " + e);
            }

        }
    }

    /**
     * Transaction 2 on the same interface; the int reply is read only to consume it and is then
     * discarded.
     */
    public static void sendIdleCommand(IBinder service) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel result = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            service.transact(2, data, result, 0);
            result.readException();
            result.readInt();
        } finally {
            result.recycle();
            data.recycle();
        }
    }


    /**
     * Fills missing fields on each item in place, then groups items by package name and hands each
     * group to uploader.a as a new U0_2 task.
     */
    public static void uploadTinyDataCache(XMPushService xmPushService, V0_2 uploader, ArrayList list) {
        HashMap hashMap;
        if (list.size() == 0) {
            hashMap = null;
        } else {
            hashMap = new HashMap();
            for (ReportData reportData : (ArrayList<ReportData>) list) {
                // Items flagged fromSdk are moved to the push_sdk_channel channel.
                if (reportData.fromSdk) {
                    reportData.channel = "push_sdk_channel";
                }
                if (TextUtils.isEmpty(reportData.id)) {
                    reportData.id = y0_2.a();
                }
                reportData.setTimestamp(System.currentTimeMillis());
                // With no source package the item is grouped under this service's package;
                // otherwise a missing packageName falls back to sourcePackage, so sourcePackage
                // "a.b" with no packageName groups under "a.b".
                if (TextUtils.isEmpty(reportData.sourcePackage)) {
                    reportData.packageName = xmPushService.getPackageName();
                }
                if (TextUtils.isEmpty(reportData.packageName)) {
                    reportData.packageName = reportData.sourcePackage;
                }
                ArrayList arrayList = (ArrayList) hashMap.get(reportData.packageName);
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    hashMap.put(reportData.packageName, arrayList);
                }
                arrayList.add(reportData);
            }
        }
        // The map is null only for an empty list, since every item of a non-empty list lands in
        // some group.
        if (hashMap == null || hashMap.size() == 0) {
            Logger2.log("TinyData TinyDataCacheUploader.uploadTinyData itemsUploading == null || itemsUploading.size() == 0  ts:" + System.currentTimeMillis());
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            try {
                ArrayList items = (ArrayList) entry.getValue();
                if (items != null && items.size() != 0) {
                    // Each group is tagged with the source package of its first item, and a
                    // failure submitting one group does not stop the others.
                    String sourcePackage = ((ReportData) items.get(0)).sourcePackage;
                    String groupKey = (String) entry.getKey();
                    uploader.a.a(new U0_2(uploader, sourcePackage, items, groupKey));
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Adds the hash rounded toward zero to a multiple of ten: "a" hashes to 97, so base 5 gives
     * 95, and a hash of -1237 contributes -1230; the sum wraps on int overflow. Null or empty text
     * returns base unchanged.
     */
    public static int hashBucket(String string, int base) {
        if (TextUtils.isEmpty(string)) {
            return base;
        }
        return base + ((string.hashCode() / 10) * 10);
    }

    /**
     * Time of the last Build.MODEL read; 0 forces a read on the first getDeviceModel call.
     */
    public static long lastModelUpdate = 0L;
    public static String cachedModel = null;
}
