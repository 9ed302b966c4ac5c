/*
 * Combines static helpers for push statistics and device state with an abstract base for messages
 * that serialize to and parse from byte arrays. The stats helpers take StatsEvent objects from
 * StatsHub.manager, fill them and add them back. recordStatsStart and recordStatsEnd share
 * StatsKeyTimes.startTimes to report elapsed milliseconds per key. Other helpers cache the
 * systemui push version for a day, keep a persisted random report key through ClientReportStore,
 * move files under per-file locks, and check screen, charging and file size. Subclasses supply
 * computeSerializedSize, writeTo and mergeFrom, which toByteArray and parseFrom drive.
 */
package app.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import app.core.ServiceCore;
import app.push.util.Log2.Logger2;
import app.proto.CodedOutput;
import app.push.wake.StatJobScheduler;

import com.ixrevan.sns.internal.features.data.model.common.S_2;
import com.xiaomi.push.service.L_2;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.h0;
import com.xiaomi.push.service.i0_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public abstract class PushMessageBase {
    public static long lastStatsTimeMillis;
    public static final ServiceCore lastStatsTime = new ServiceCore(8);
    public static boolean supportChecked;
    /**
     * Starts at 0 and is returned unchanged when the check is skipped, throws, or finds no
     * meta-data bundle.
     */
    public static int systemUiPushVersion;
    /**
     * Starts at 0, so the first call with a context always reads. It is advanced only on success,
     * so a failed read is retried on the next call.
     */
    public static long lastVersionCheckTime;

    public static int getSystemUiPushVersion(Context context) {
        // A null context skips the lookup and returns the cached version.
        if (context != null) {
            long currentTimeMillis = System.currentTimeMillis();
            // Re-read the systemui meta-data at most once a day
            if (Math.abs(currentTimeMillis - lastVersionCheckTime) > 86400000L) {
                try {
                    PackageManager packageManager = context.getPackageManager();
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.android.systemui", PackageManager.GET_META_DATA);
                    if (applicationInfo != null) {
                        Bundle bundle = applicationInfo.metaData;
                        if (bundle != null) {
                            // Bundle.getInt yields 0 when the key is absent, and that 0 is cached
                            // for the day like any other value.
                            systemUiPushVersion = bundle.getInt("SupportForPushVersionCode");
                            lastVersionCheckTime = currentTimeMillis;
                        }
                    }
                } catch (Throwable th) {
                    Logger2.log("exception occurred in getting systemui support version, exception: " + th);
                }
            }
        }
        return systemUiPushVersion;
    }

    /**
     * Returns the persisted report key, creating and committing a 20-character random key when
     * none is stored or the read fails.
     */
    public static String resolveKey(Context context) {
        ClientReportStore store = ClientReportStore.getInstance(context);
        String key = "";
        // Locking the singleton shares the monitor with the synchronized saveLong, so this read
        // and the commit below are serialized with writes to the same file.
        synchronized (store) {
            try {
                key = store.context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS).getString("sp_client_report_key", "");
            } catch (Throwable th) {
            }
        }
        // TextUtils.isEmpty also treats a null result as missing.
        if (TextUtils.isEmpty(key)) {
            key = Clock.randomString(20);
            ClientReportStore newStore = ClientReportStore.getInstance(context);
            synchronized (newStore) {
                SharedPreferences.Editor sharedPreferencesEditor = newStore.context.getSharedPreferences("sp_client_report_status", Context.MODE_MULTI_PROCESS).edit();
                sharedPreferencesEditor.putString("sp_client_report_key", key);
                sharedPreferencesEditor.commit();
            }
        }
        return key;
    }

    public static synchronized void recordStatsStart(int key) {
        // The test is strict, so key 16777215 itself is rejected and logged, and no start time is
        // kept.
        if (key < 16777215) {
            StatsKeyTimes.startTimes.put(key, System.currentTimeMillis());
        } else {
            Logger2.log("stats key should less than 16777215");
        }
    }

    /**
     * Bits 0 and 2 mark the channel and value as set, and subValue is always written as the sub value.
     */
    public static void recordStat(int type, int value, int subValue, String annotation) {
        StatsEvent event = StatsHub.manager.createEvent();
        event.channel = (byte) 0;
        event.isSetBits.set(0, true);
        event.setType(type);
        event.value = value;
        event.isSetBits.set(2, true);
        event.annotation = annotation;
        event.setSubValue(subValue);
        StatsHub.manager.addEvent(event);
    }

    /**
     * The event value is the time since recordStatsStart for this key. Example: a start at 1000 ms
     * and an end at 1350 ms give value 350. The key is removed afterwards, so a second end call
     * for it logs "stats key not found".
     */
    public static synchronized void recordStatsEnd(int key, int subValue, String annotation) {
        long currentTimeMillis = System.currentTimeMillis();
        if (StatsKeyTimes.startTimes.containsKey(key)) {
            StatsEvent event = StatsHub.manager.createEvent();
            event.setType(key);
            // The millisecond difference is cast to int, so a span longer than Integer.MAX_VALUE
            // milliseconds wraps.
            event.value = (int) (currentTimeMillis - (Long) StatsKeyTimes.startTimes.get(key));
            event.isSetBits.set(2, true);
            event.annotation = annotation;
            // A negative subValue leaves the sub value unset.
            if (subValue > -1) {
                event.setSubValue(subValue);
            }
            StatsHub.manager.addEvent(event);
            StatsKeyTimes.startTimes.remove(key);
        } else {
            Logger2.log("stats key not found");
        }
    }

    /**
     * A positive value is recorded as type 10000 with that value, and the exception is not used.
     * Otherwise the event type and detail come from the mapped exception.
     */
    public static void recordIoError(int value, IOException exception, String annotation) {
        StatsEvent event = StatsHub.manager.createEvent();
        // The sub value marks whether the device is active, but only when a current StatsManager
        // exists; otherwise it stays unset.
        if (StatsManager.current() != null) {
            event.setSubValue(DeviceState.isActive() ? 1 : 0);
        }
        if (value > 0) {
            event.setType(10000);
            event.annotation = annotation;
            event.value = value;
            event.isSetBits.set(2, true);
            StatsHub.manager.addEvent(event);
            return;
        }
        // Any NullPointerException raised while mapping the exception or adding the event is
        // swallowed, so the event is dropped without logging.
        try {
            ConstantsHolder errorInfo = PushCommonUtils.mapNetworkException(exception);
            event.setType(S_2.c(errorInfo.code));
            event.detail = errorInfo.detail;
            event.annotation = annotation;
            StatsHub.manager.addEvent(event);
        } catch (NullPointerException unused) {
        }
    }

    public static void recordException(String annotation, Exception exc) {
        // As in recordIoError, a NullPointerException anywhere in this block drops the event
        // silently.
        try {
            ConstantsHolder errorInfo = PushCommonUtils.buildResultFromException(exc);
            StatsEvent event = StatsHub.manager.createEvent();
            event.setType(S_2.c(errorInfo.code));
            event.detail = errorInfo.detail;
            event.annotation = annotation;
            if (StatsManager.current() != null) {
                event.setSubValue(DeviceState.isActive() ? 1 : 0);
            }
            StatsHub.manager.addEvent(event);
        } catch (NullPointerException unused) {
        }
    }

    /**
     * Moves each file that PushFileFilter accepts from filesDir/sourceDirName to
     * filesDir/targetDirName, appending one timestamp to every name. Example: with now = 5000,
     * a.log becomes a.log5000. A null context does nothing. A missing source directory is created
     * and nothing is moved.
     */
    public static void moveLockedFiles(Context context, String sourceDirName, String targetDirName) {

        if (context != null) {
            File targetDir = new File(context.getFilesDir(), targetDirName);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            File sourceDir = new File(context.getFilesDir(), sourceDirName);
            if (!sourceDir.exists()) {
                sourceDir.mkdirs();
            } else {
                // listFiles returns null when the directory cannot be read, and the check below
                // treats that like an empty listing.
                File[] sourceFiles = sourceDir.listFiles(new PushFileFilter(0));
                if (sourceFiles != null && sourceFiles.length > 0) {
                    long now = System.currentTimeMillis();
                    FileLock lock = null;
                    RandomAccessFile lockAccess = null;
                    File lockFile = null;

                    for (File sourceFile : sourceFiles) {
                        // The lock state is released after every entry, skipped ones included
                        try {
                            if (sourceFile == null || TextUtils.isEmpty(sourceFile.getAbsolutePath())) {

                                continue;
                            }

                            lockFile = new File(sourceFile.getAbsolutePath() + ".lock");
                            PushCommonUtils.createFileSafely(lockFile);
                            lockAccess = new RandomAccessFile(lockFile, "rw");
                            // FileChannel.lock blocks until no other process holds the lock on
                            // this same .lock file, so a file is never copied while another locker
                            // is using it.
                            lock = lockAccess.getChannel().lock();

                            // now is taken once before the loop, so every file moved in one call
                            // gets the same suffix.
                            String targetPath = targetDir.getAbsolutePath() + File.separator + sourceFile.getName() + now;
                            File targetFile = new File(targetPath);

                            try {
                                PushCommonUtils.copyFile(sourceFile, targetFile);
                            } catch (IOException copyError) {

                                // A failed copy deletes both the source and any partial target, so
                                // that file is not retried on a later call.
                                copyError.printStackTrace();
                                sourceFile.delete();
                                targetFile.delete();
                            }

                            // Deleting the source after a successful copy completes the move.
                            sourceFile.delete();
                        } catch (Exception error) {

                            Logger2.logException(error);
                        } finally {
                            if (lock != null && lock.isValid()) {
                                try {
                                    lock.release();
                                } catch (IOException releaseError) {

                                    Logger2.logException(releaseError);
                                }
                            }

                            PushCommonUtils.closeQuietly(lockAccess);
                            if (lockFile != null) {
                                lockFile.delete();
                            }
                        }
                    }
                }
            }


        }


    }

    public static void addBindAction(XMPushService xpushService, h0 client) {
        // The action starts unfinished and in the binding state. It is added to client.o before
        // serviceInfo is filled from the service.
        BindAction bindAction = new BindAction();
        bindAction.finished = false;
        bindAction.service = xpushService;
        bindAction.state = i0_2.binding;
        bindAction.client = client;
        client.o.add(bindAction);
        bindAction.serviceInfo = xpushService.a_16();
    }

    public static boolean isScreenOn2(XMPushService xpushService) {
        boolean screenOn = false;
        try {
            // Any failure in the system service lookup or the cast is logged and reported as
            // screen off.
            screenOn = ((PowerManager) xpushService.getSystemService("power")).isScreenOn();
        } catch (Throwable th) {
            S_2.u("Failed to get screen status, caused by ", "MobileStatus", th);
        }
        return screenOn;
    }

    /**
     * Returns false when the file exists and is longer than the configured maxFileSize, or when
     * its length cannot be read. A missing file is created and counts as within the limit.
     * Example: maxFileSize 1024 with a 2048-byte file gives false.
     */
    public static boolean isFileSizeWithinLimit(Context context, String path) {
        File file = new File(path);
        long limit = StatJobScheduler.getInstance(context).getConfig().maxFileSize;
        boolean withinLimit = true;
        if (file.exists()) {
            long length = 0;
            try {
                length = file.length();
            } catch (Exception e) {
                Logger2.logException(e);
                return false;
            }
            if (length > limit) {
                withinLimit = false;
            }
        } else {
            PushCommonUtils.createFileSafely(file);
        }
        return withinLimit;
    }

    public static boolean isCharging(Context context) {
        Intent intent;
        int intExtra;
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                intent = L_2.f(context, intentFilter);
            } else {
                // Passing a null receiver returns the current sticky battery intent without
                // registering anything.
                intent = context.registerReceiver(null, intentFilter, (String) null, (Handler) null);
            }
        } catch (Exception unused) {
            intent = null;
        }
        // Status 2 and 5 are BatteryManager's charging and full values. Any other status, a
        // missing extra (-1) or a failed lookup yields false.
        if (intent == null || !((intExtra = intent.getIntExtra("status", -1)) == 2 || intExtra == 5)) {
            return false;
        }
        return true;
    }

    public byte[] toByteArray() {
        // The size is computed fresh, not read through getSerializedSize, and writeToBuffer throws
        // if writeTo fills less than this length.
        int size = computeSerializedSize();
        byte[] bytes = new byte[size];
        writeToBuffer(0, size, bytes);
        return bytes;
    }

    public abstract PushMessageBase mergeFrom(CodedInput input);

    /**
     * Parses length bytes starting at offset. A leftover end-group tag after merging means the
     * groups did not match.
     */
    public void parseFrom(int offset, int length, byte[] data) {
        try {
            CodedInput input = new CodedInput(data, offset, length);
            mergeFrom(input);
            if (input.lastTag != 0) {
                throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
            }
        } catch (InvalidMessageException e) {
            // rethrowUnchecked throws the InvalidMessageException itself without declaring it, so
            // callers see the original type and not a wrapper. The throw keyword here only
            // satisfies the compiler.
            throw PushMessageBase.<RuntimeException>rethrowUnchecked(e);
        } catch (IOException e) {
            // A byte-array input has no I/O source behind it. This branch converts the checked
            // exception to an unchecked one without passing the cause along.
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).");
        }
    }

    public abstract int computeSerializedSize();

    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutput output) throws IOException;

    /**
     * Writes into buffer from offset up to offset + length. Writing fewer bytes than length throws
     * IllegalStateException.
     */
    public void writeToBuffer(int offset, int length, byte[] buffer) {
        try {
            // The output writes straight into the caller's array from offset to offset + length,
            // with no stream behind it.
            CodedOutput output = new CodedOutput(0);
            output.stream = null;
            output.buffer = buffer;
            output.position = offset;
            output.limit = offset + length;
            writeTo(output);
            // Remaining space must be exactly zero. Example: length 10 with 8 bytes written leaves
            // 2 and throws.
            if (output.limit - output.position != 0) {
                throw new IllegalStateException("Did not write as much data as expected.");
            }
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).");
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
