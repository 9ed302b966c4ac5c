/*
 * Static helpers used by the push code. They read the ROM build flavour, load classes by name, and
 * read, write, copy, create and zip files. They also serialize and deserialize thrift objects,
 * gzip byte arrays, pack device and channel state into a flag word, and upload disconnection
 * events. Several methods turn a failure into a ConstantsHolder result with a numeric code. Most
 * helpers swallow I/O failures: they log them and return null, false or the input. The exceptions
 * are copyFile and deserializeThrift, which throw. The only shared state shown is appContext,
 * which triggerWifiBroadcast reads.
 */
package app.push.util;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.upload.DispatchTask;
import com.ixrevan.sns.internal.features.data.model.common.S_2;
import com.xiaomi.push.service.V_2;
import shared.KeyBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public abstract class PushCommonUtils {
    /**
     * triggerWifiBroadcast reads this and returns without doing anything while it is null, so it
     * must be assigned first.
     */
    public static Context appContext = null;
    public static volatile boolean initialized = false;
    public static String deviceInfoString;

    /**
     * Returns 3 when the build is stable, 2 when it is a development build, and 1 when it is
     * neither. Stable is tested first, so it wins if both flags are set. Any failure gives 0, such
     * as the class being absent on a non-MIUI device, a missing field or a reflection error.
     */
    public static int miuiBuildType() {
        try {
            Class buildClass = loadClassCompat(null, "miui.os.Build");
            if (buildClass.getField("IS_STABLE_VERSION").getBoolean(null)) {
                return 3;
            }
            if (buildClass.getField("IS_DEVELOPMENT_VERSION").getBoolean(null)) {
                return 2;
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static ConstantsHolder buildResultFromException(Exception exc) {
        // Unwraps one level so the code and detail come from the inner exception rather than the
        // wrapper.
        if ((exc instanceof WrappedException) && ((WrappedException) exc).wrapped != null) {
            exc = (Exception) ((WrappedException) exc).wrapped;
        }
        ConstantsHolder customizedResultForException = new ConstantsHolder(1);

        String message = exc.getMessage();

        // The cause's message, when there is a cause, replaces the outer message, even if it is
        // null.
        if (exc.getCause() != null) {
            message = exc.getCause().getMessage();
        }
        String detail = exc.getClass().getSimpleName() + ":" + message;
        int errorCode = PushUtils2.getErrorCode(exc);
        // A non-zero error code is offset by 10000 before mapping, so errorCode 5 is looked up as
        // 10005.
        if (errorCode != 0) {
            customizedResultForException.code = S_2.a(errorCode + 10000);
        }
        // Falls back to 20 when no mapping produced a code. The detail string is attached only for
        // that code.
        if (customizedResultForException.code == 0) {
            customizedResultForException.code = 20;
        }
        if (customizedResultForException.code == 20) {
            customizedResultForException.detail = detail;
        }
        return customizedResultForException;
    }

    public static Class loadClassCompat(Context context, String className) throws ClassNotFoundException {
        // A null, empty or whitespace-only name fails at once with "class is empty".
        if (className != null && className.trim().length() != 0) {
            boolean hasContext = true;

            if (context == null) {

                hasContext = false;
            }
            // On API 29 and above with a context, the app's class loader is tried first. Any
            // Throwable there is ignored and Class.forName is tried next.
            if (hasContext && Build.VERSION.SDK_INT >= 29) {
                try {

                    return context.getClassLoader().loadClass(className);
                } catch (Throwable ignored) {
                    // fall back to Class.forName below
                }
            }
            try {

                return Class.forName(className);
            } catch (Throwable e) {

                // The failure is logged and rethrown as ClassNotFoundException, with the original
                // Throwable kept as its cause.
                Log2.Logger2.error("loadClass fail hasContext= " + hasContext + ", errMsg = " + e.getLocalizedMessage());

                throw new ClassNotFoundException("loadClass fail ", e);
            }
        } else {
            throw new ClassNotFoundException("class is empty");
        }
    }

    public static String readFileToString(File file) {
        StringWriter stringWriter = new StringWriter();
        InputStreamReader inputStreamReader = null;
        try {
            // The reader uses the platform default charset and fills a 2048-char buffer per read
            // until end of stream.
            inputStreamReader = new InputStreamReader(new BufferedInputStream(new FileInputStream(file)));
            char[] chars = new char[2048];
            while (true) {
                int read = inputStreamReader.read(chars);
                if (read == -1) {
                    return stringWriter.toString();
                }
                stringWriter.write(chars, 0, read);
            }
        } catch (IOException e) {
            Log2.Logger2.info("read file :" + file.getAbsolutePath() + " failure :" + e.getMessage());
            return null;
        } finally {
            // Both streams are closed in finally, on the success path and the failure path alike.
            closeQuietly(inputStreamReader);
            closeQuietly(stringWriter);
        }
    }

    // Packs device and notification channel state into bit flags.
    public static short computeMessageFlags(Context context, PushMessage pushMessage) {
        // The channel_id is read from metaInfo.extra when present; otherwise it stays null for the
        // channel lookup below.
        String channelId = null;
        if (pushMessage.metaInfo != null && pushMessage.metaInfo.extra != null) {
            channelId = (String) pushMessage.metaInfo.extra.get("channel_id");
        }
        String packageName = pushMessage.packageName;
        int appOpState = PushUtils3.getAppOpState(context, packageName, false);

        int channelFlag = 0;
        // Flags are summed: KeyBuilder.flagOf(appOpState), plus 4 when charging, 8 when the
        // keyguard is locked, 16 when V_2.n() holds, and 32 or 64 for the channel. For example,
        // charging, locked and an enabled channel give flagOf(state) + 4 + 8 + 32.
        int flags = KeyBuilder.flagOf(appOpState) + (DeviceStatus.isBatteryCharging(context) ? 4 : 0);
        boolean keyguardLocked;
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            Log2.Logger2.logThrowable(e);
            keyguardLocked = false;
        }
        flags += keyguardLocked ? 8 : 0;
        V_2.k(context);
        flags += V_2.n() ? 16 : 0;
        // Notification channels exist only from API 26. The channel flag stays 0 below that,
        // without a context or package, or when no channel is found.
        if (Build.VERSION.SDK_INT >= 26 && context != null && !TextUtils.isEmpty(packageName)) {
            V_2 channelHelper = V_2.c(context, packageName);
            NotificationChannel channel = channelHelper.a(channelHelper.d(channelId));
            if (channel != null) {
                // An importance of 0 is IMPORTANCE_NONE, a blocked channel, which sets 64. Any
                // other importance sets 32.
                channelFlag = channel.getImportance() != 0 ? 32 : 64;
            }
        }
        return (short) (flags + channelFlag);
    }

    public static void triggerWifiBroadcast() {
        Context context = appContext;
        if (context == null) {
            return;
        }
        // The dispatch is scheduled only inside the xmsf process. Elsewhere the method logs and
        // returns.
        if (!PushUtils2.isRunningInXmsf(context)) {
            Log2.Logger2.logTagged("Wi-Fi", "Cannot trigger wifi broadcast without xmsf");
            return;
        }
        // Schedules DispatchTask with type 13 and a second argument of 0 through the shared
        // Dispatcher.
        Dispatcher.getInstance(context).schedule(new DispatchTask(13, context), 0);
    }

    public static void reportDisconnectStats(Context context, ArrayList<DisconnectionEvent> events) {
        // A null or empty list returns before any reporting work.
        if (events == null || events.size() == 0) {
            return;
        }

        events.size();
        List entries = StatsHolder.entries;

        String uuid = com.xiaomi.push.service.W0_2.c(context);

        // Inside xmsf the method returns after this loop, so the upload branch below runs only
        // outside xmsf and only for the two listed packages.
        if (PushUtils2.isRunningInXmsf(context)) {

            Iterator<DisconnectionEvent> it = events.iterator();
            while (it.hasNext()) {
                DisconnectionEvent event = it.next();
                HashMap hashMap = new HashMap();
                hashMap.put("count", event.count);
                hashMap.put("host", event.host);
                hashMap.put("network_state", event.networkState);
                hashMap.put("reason", event.reason);
                hashMap.put("ping_interval", event.pingInterval);
                hashMap.put("hb_strategy", event.hbStrategy);
                hashMap.put("network_type", event.networkType);
                hashMap.put("wifi_digest", event.wifiDigest);
                hashMap.put("connected_network_type", event.connectedNetworkType);
                hashMap.put("online_duration", event.onlineDuration);
                hashMap.put("duration", event.duration);
                hashMap.put("disconnect_time", event.disconnectTime);
                hashMap.put("connect_time", event.connectTime);
                hashMap.put("app_vc", event.appVc);
                hashMap.put("xmsf_vc", event.xmsfVc);
                hashMap.put("android_vc", event.androidVc);
                hashMap.put("uuid", uuid);
                hashMap.put("push_bundle_vc", event.pushBundleVc);
            }
            return;
        }
        if ("com.mitv.tvhome".equals(context.getPackageName()) || "com.xiaomi.micolauncher".equals(context.getPackageName())) {
            String packageName = context.getPackageName();

            Iterator<DisconnectionEvent> it = events.iterator();
            while (it.hasNext()) {
                DisconnectionEvent event = it.next();
                // One ReportData is built and uploaded per event, each with counter 1 and the
                // current wall-clock time.
                ReportData reportData = new ReportData();
                reportData.eventName = "disconnection_event";
                reportData.category = "connection_stability_stats";
                reportData.channel = "push_sdk_channel";
                reportData.fromSdk = true;
                reportData.sourcePackage = packageName;
                reportData.counter = 1L;
                reportData.timestamp = System.currentTimeMillis();
                HashMap extra = new HashMap();
                reportData.extra = extra;
                // The numeric fields are stored as strings through String.valueOf. A null reason
                // therefore becomes "null", while host and wifi_digest are stored as they are.
                extra.put("count", String.valueOf(event.count));
                reportData.extra.put("host", event.host);
                reportData.extra.put("network_state", String.valueOf(event.networkState));
                reportData.extra.put("reason", String.valueOf(event.reason));
                reportData.extra.put("ping_interval", String.valueOf(event.pingInterval));
                reportData.extra.put("hb_strategy", String.valueOf(event.hbStrategy));
                reportData.extra.put("network_type", String.valueOf(event.networkType));
                reportData.extra.put("wifi_digest", event.wifiDigest);
                reportData.extra.put("connected_network_type", String.valueOf(event.connectedNetworkType));
                reportData.extra.put("online_duration", String.valueOf(event.onlineDuration));
                reportData.extra.put("duration", String.valueOf(event.duration));
                reportData.extra.put("disconnect_time", String.valueOf(event.disconnectTime));
                reportData.extra.put("connect_time", String.valueOf(event.connectTime));
                reportData.extra.put("app_vc", String.valueOf(event.appVc));
                reportData.extra.put("xmsf_vc", String.valueOf(event.xmsfVc));
                reportData.extra.put("android_vc", String.valueOf(event.androidVc));
                reportData.extra.put("uuid", uuid);
                reportData.extra.put("push_bundle_vc", String.valueOf(event.pushBundleVc));
                ReportUploader.getInstance(context).upload(reportData, packageName);
            }
        }
    }

    public static void deserializeThrift(ThriftBase thriftObject, byte[] bytes) throws SdkException {
        // Null input throws SdkException, but an empty array is accepted and read as it is.
        if (bytes == null) {
            throw new SdkException("the message byte is empty.");
        }

        int length = bytes.length;

        ByteArrayTransport transport = new ByteArrayTransport();
        ThriftProtocol protocol = new ThriftReadProtocol(transport);

        // A read-length limit is set only for a non-empty array. For a 0-length array,
        // checkReadLength keeps whatever value the protocol started with.
        if (length != 0) {
            protocol.readLength = length;
            protocol.checkReadLength = true;
        }

        // The transport must point at the whole array before read, so the object is decoded from
        // offset 0 up to bytes.length.
        transport.buffer = bytes;
        transport.position = 0;
        transport.endPosition = bytes.length;
        thriftObject.read(protocol);
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, and any exception from close is swallowed.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static void writeStringToFile(File file, String content) {
        // The parent directories are created only when the file itself is absent. An existing file
        // is overwritten, because FileOutputStream truncates it.
        if (!file.exists()) {
            Log2.Logger2.info("mkdir " + file.getAbsolutePath());
            file.getParentFile().mkdirs();
        }
        BufferedWriter bufferedWriter = null;
        try {
            // The content is written in the platform default charset. An IOException is logged and
            // not rethrown, so callers cannot tell that the write failed.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            bufferedWriter.write(content);
        } catch (IOException e) {
            Log2.Logger2.info("write file :" + file.getAbsolutePath() + " failure :" + e.getMessage());
        } finally {
            closeQuietly(bufferedWriter);
        }
    }

    public static void zipFileRecursive(ZipOutputStream zipOutputStream, File file, String entryName) {

        // A null entry name is treated as empty. This affects how the root directory and a lone
        // file are named.
        if (entryName == null) {
            entryName = "";
        }

        FileInputStream fileInputStream = null;
        try {
            try {
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    // A directory gets its own entry ending in the separator. For the root with an
                    // empty name, that entry is just the separator.
                    zipOutputStream.putNextEntry(new ZipEntry(entryName + File.separator));

                    String prefix = "";
                    // Children of a named directory are prefixed with "name/", so a file b inside
                    // a directory named a becomes entry "a/b". Children of an unnamed root keep
                    // their bare names.
                    if (!TextUtils.isEmpty(entryName)) {
                        prefix = entryName + File.separator;
                    }
                    // Only children accepted by ZipFileFilter are recursed into. A null listing,
                    // for example when the directory is unreadable, adds nothing.
                    File[] filtered = file.listFiles(new ZipFileFilter());
                    if (filtered != null) {
                        for (File child : filtered) {
                            zipFileRecursive(zipOutputStream, child, prefix + child.getName());
                        }
                    }
                    return;
                }
                if (!TextUtils.isEmpty(entryName)) {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                } else {
                    // A file passed with no entry name is stored under the current epoch
                    // milliseconds plus ".txt".
                    zipOutputStream.putNextEntry(new ZipEntry(new Date().getTime() + ".txt"));
                }
                fileInputStream = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read != -1) {
                        zipOutputStream.write(buffer, 0, read);
                    } else {
                        return;
                    }
                }
            } finally {
                // The inner finally closes this file's stream before the outer catch logs. An
                // IOException leaves the current entry partly written and ends this call without
                // rethrowing.
                closeQuietly(fileInputStream);
            }
        } catch (IOException e) {
            Log2.Logger2.warn("zipFiction failed with exception:" + e.toString());
        }

    }

    public static boolean createFileSafely(File file) {
        try {
            // An existing directory yields false and an existing file yields true. Otherwise the
            // parents are created and the result of createNewFile is returned.
            if (file.isDirectory()) {
                return false;
            }
            if (file.exists()) {
                return true;
            }
            File parentFile = file.getParentFile();
            if (parentFile.exists() || parentFile.mkdirs()) {
                return file.createNewFile();
            }
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }


    public static byte[] toThriftBytes(ThriftBase thriftObject) {
        // Null input gives null. SdkException during write also gives null after logging, so null
        // means either case.
        if (thriftObject == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The protocol writes through StreamTransport into the in-memory stream, whose bytes
            // are returned once write completes.
            StreamTransport transport = new StreamTransport();
            transport.outputStream = byteArrayOutputStream;
            ThriftProtocol protocol = new ThriftProtocol(transport);
            byteArrayOutputStream.reset();
            thriftObject.write(protocol);
            return byteArrayOutputStream.toByteArray();
        } catch (SdkException e) {
            Log2.Logger2.logError("convertThriftObjectToBytes catch TException.", e);
            return null;
        }
    }

    public static byte[] gzipCompress(byte[] bytes) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(bytes);
            // finish writes the gzip trailer before the bytes are taken. Without it the output
            // would be truncated.
            gZIPOutputStream.finish();
            gZIPOutputStream.close();
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            return byteArray;
        } catch (Exception e) {
            return bytes;
        }
    }

    public static ConstantsHolder mapNetworkException(Exception exc) {
        if ((exc instanceof WrappedException) && ((WrappedException) exc).wrapped != null) {
            exc = (Exception) ((WrappedException) exc).wrapped;
        }
        ConstantsHolder baseResult = new ConstantsHolder(1);

        String message = exc.getMessage();

        if (exc.getCause() == null) {
        } else {
            message = exc.getCause().getMessage();
        }
        int errorCode = PushUtils2.getErrorCode(exc);
        String detail = exc.getClass().getSimpleName() + ":" + message;
        // A non-zero error code is offset by 20000 before mapping, for example errorCode 7 maps
        // S_2.a(20007). A code of 0 gives 31.
        if (errorCode != 0) {
            baseResult.code = S_2.a(20000 + errorCode);
            // A mapped 33 is narrowed to 32 when the direct cause is an UnknownHostException.
            if (baseResult.code == 33) {
                Throwable cause = exc.getCause();
                if (cause != null && (cause instanceof UnknownHostException)) {
                    baseResult.code = 32;
                }
            }
        } else {
            baseResult.code = 31;
        }

        // The detail string is kept only for codes 30, 31 and 33.
        if (baseResult.code == 30 || baseResult.code == 31 || baseResult.code == 33) {
            baseResult.detail = detail;
        }
        return baseResult;
    }

    public static void copyFile(File source, File destination) throws IOException {
        // Copying onto the same absolute path returns early. Otherwise opening the output first
        // would truncate the source before it is read.
        if (source.getAbsolutePath().equals(destination.getAbsolutePath())) {
            return;
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        // The destination is overwritten in 1024-byte chunks. Both streams are closed at end of
        // stream.
        try {
            fileInputStream = new FileInputStream(source);
            fileOutputStream = new FileOutputStream(destination);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read < 0) {
                    fileInputStream.close();
                    fileOutputStream.close();
                    return;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (Throwable error) {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            throw error;
        }
    }

    public static ConstantsHolder mapBindingExceptionLow(Exception exc) {
        if ((exc instanceof WrappedException) && ((WrappedException) exc).wrapped != null) {
            exc = (Exception) ((WrappedException) exc).wrapped;
        }
        ConstantsHolder baseResult = new ConstantsHolder(1);
        String message = exc.getMessage();
        if (exc.getCause() != null) {
            message = exc.getCause().getMessage();
        }
        int errorCode = PushUtils2.getErrorCode(exc);
        String detail = exc.getClass().getSimpleName() + ":" + message;
        // Error codes map as follows: 105 to 38, 199 to 41, 499 to 44 (or 43 when the message
        // starts with the item-not-found text), 109 to 39, 110 to 40, and any other value,
        // including 0, to 42.
        if (errorCode == 105) {
            baseResult.code = 38;
        } else if (errorCode != 199) {
            if (errorCode == 499) {
                baseResult.code = 44;
                // The message tested here is the cause's message when there is a cause, as set
                // above. For example, 499 with "Terminal binding condition encountered:
                // item-not-found" gives 43.
                if (message != null && message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    baseResult.code = 43;
                }
            } else if (errorCode != 109) {
                if (errorCode != 110) {
                    baseResult.code = 42;
                } else {
                    baseResult.code = 40;
                }
            } else {
                baseResult.code = 39;
            }
        } else {
            baseResult.code = 41;
        }
        // The detail string is kept only for 41, 42 and 44, the codes that do not name a single
        // specific condition.
        if (baseResult.code == 41 || baseResult.code == 42 || baseResult.code == 44) {
            baseResult.detail = detail;
        }
        return baseResult;
    }

    public static ConstantsHolder mapBindingExceptionHigh(Exception exc) {
        if ((exc instanceof WrappedException) && ((WrappedException) exc).wrapped != null) {
            exc = (Exception) ((WrappedException) exc).wrapped;
        }
        ConstantsHolder baseResult = new ConstantsHolder(1);

        // Unlike the other mappers, this one always uses the outer exception's own message, even
        // when a cause exists. That message feeds both the item-not-found test and the detail
        // string.
        String message = exc.getMessage();

        int errorCode = PushUtils2.getErrorCode(exc);
        String detail = exc.getClass().getSimpleName() + ":" + message;
        // This is the same mapping as mapBindingExceptionLow shifted into 50–56: 105 to 50, 199 to
        // 53, 499 to 56 or 55, 109 to 51, 110 to 52, and any other value to 54.
        if (errorCode == 105) {
            baseResult.code = 50;
        } else if (errorCode != 199) {
            if (errorCode == 499) {
                baseResult.code = 56;
                if (message != null && message.startsWith("Terminal binding condition encountered: item-not-found")) {
                    baseResult.code = 55;
                }
            } else if (errorCode != 109) {
                if (errorCode != 110) {
                    baseResult.code = 54;
                } else {
                    baseResult.code = 52;
                }
            } else {
                baseResult.code = 51;
            }
        } else {
            baseResult.code = 53;
        }
        // The detail string is kept only for 53, 54 and 56.
        if (baseResult.code == 53 || baseResult.code == 54 || baseResult.code == 56) {
            baseResult.detail = detail;
        }
        return baseResult;
    }
}
