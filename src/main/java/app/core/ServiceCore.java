/*
 * ServiceCore keeps four untyped public slots (first to fourth) and many unrelated operations,
 * each of which casts those slots to the types it expects. The constructor that built an instance
 * sets the slot layout, and only the methods written for that layout can be called on it; other
 * calls fail with a ClassCastException or NullPointerException. Depending on the layout, the code
 * dispatches push intents to a handler thread, picks weighted network candidates, drives modem
 * keep-alive through reflection, does AES-GCM encryption, wraps action-mode callbacks, builds
 * camera and AEAD key value objects, and serves a binary-messenger channel.
 */
package app.core;

import app.bridge.SdkUtils;

import app.push.task.CommandHandler;
import app.push.task.DeviceHelper;
import app.push.task.ReportManager;

import app.camera.dispatch.AppInfo;
import app.camera.dispatch.VideoSpec;

import outputprefix.OutputPrefixUtil;

import pushlog.LogConfig;
import pushlog.PushLog;

import logging.Logger2;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.camera.core.Logger;

import app.bridge2.AppInfoStore;

import com.ixrevan.sns.internal.features.data.model.common.S_2;
import com.xiaomi.push.service.j0_2;

import app.push.util.CallbackAdapter;
import app.push.util.DeviceUtils;
import app.push.util.IdProvider;
import app.push.util.PushCommonUtils;
import app.push.util.ReflectUtils;

import functions.SuspendFunction3;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;

import java.io.File;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;

import actionmode.ActionModeCallback;
import actionmode.ActionModeWrapper;
import actionmode.SupportActionMode;

import menu.CompatMenu;
import menu.MenuWrapper;

import menuitem.CompatMenuItem;

import collection.SimpleMap;

import app.securestorage.AuthCallback;
import storage.SecureStorage;

import storagecipher.LogSink;
import storagecipher.StorageCipher;

import report.ReportSender;

import org.json.JSONArray;

import listutil.ListMapper;

import aead.AeadVariant;
import aead.AesCtrHmacKey;
import aead.AesCtrHmacParams;

import app.handler.TaggedHandler;

import bytes.ByteArrayWrapper;

import text.StringUtil;

import routing.Candidate;

import sorting.SortComparator;

import monitor.AbstractMessageNode;
import monitor.MessageNode;

import reporting.MonitorReporter;

import offline.OfflineMessage;

import channel.MessageHandlerCallback;
import channel.ReplyAdapter;
import channel.ReplyCallback;

import coroutine.ContinuationHandle;

public final class ServiceCore implements IdProvider, ActionModeCallback, AuthCallback, StorageCipher {
    /**
     * Shared instance created lazily by getInstance with mode 0, so it has the default
     * handler-thread layout.
     */
    public static ServiceCore instance;
    // Slots whose meaning depends on the constructor that was used.
    public Object first;
    public Object third;
    public Object fourth;
    public Object second;

    /**
     * The mode picks the slot layout: 1, 6 and 8 have their own branches, and any other value,
     * such as the 0 passed by getInstance, takes the default branch.
     */
    public ServiceCore(int mode) {
        switch (mode) {
            case 1:
                {
                    // Mode 1 layout: first is an empty set, second is the DeviceHelper that
                    // getNativeLibraryFile checks, and third is the SdkUtils object.
                    DeviceHelper loader = new DeviceHelper();
                    SdkUtils installer = new SdkUtils(1);
                    first = new HashSet<>();
                    second = loader;
                    third = installer;
                    return;
                }
            case 6:
                {
                    // Mode 6 layout used by filterBlocked and selectCandidate: first and second
                    // map blocked hosts and priorities to expiry times, third caches picks, and
                    // fourth is the Random source.
                    Random random = new Random();
                    third = new HashMap<>();
                    fourth = random;
                    first = new HashMap<>();
                    second = new HashMap<>();
                    return;
                }
            case 8:
                {
                    // Probes the MIUI modem TCP keep-alive support through reflection.
                    second = Boolean.FALSE;
                    // third keeps the feature version; it stays empty unless the reflective call
                    // returns an Integer.
                    AtomicReference reference = new AtomicReference<>();
                    third = reference;
                    fourth = new CopyOnWriteArraySet<>();
                    try {
                        // The probe runs only when DeviceUtils reports the push service process,
                        // and it is skipped for the one device product named in the check.
                        if (!DeviceUtils.isRunningInXmsf(PushCommonUtils.appContext)) {
                            Logger2.log("[Proxy] NO XMSF NO Support");
                        } else if (!TextUtils.equals(Build.PRODUCT, "xuanyuan")) {
                            // first keeps the reflected manager object, which the two stop methods
                            // later invoke methods on.
                            Object manager = ReflectUtils.find("miui.telephony.TelephonyManagerEx", "getDefault");
                            first = manager;
                            if (manager == null) {
                                Logger2.logTagged("HwKaMgr", "[Proxy] TelephonyManagerEx does not exist");
                            } else {
                                Object supported = ReflectUtils.invoke(manager, "isModemTcpKaSupported");
                                // Any non-Boolean result leaves second at FALSE, so the stop
                                // methods return early.
                                if (supported instanceof Boolean) {
                                    second = (Boolean) supported;
                                }
                                Logger2.logTagged("HwKaMgr", "[Proxy] hardware heartbeat supportability:" + (Boolean) second);
                                // The keep-alive callback is registered only when the hardware
                                // reports support.
                                if ((Boolean) second) {
                                    ReflectUtils.invoke(manager, "registerModemTcpKaCallback", new com.xiaomi.push.service.d_2(this));
                                }
                                Object version = ReflectUtils.invoke(manager, "getTcpKeepAliveFeatureSupportVersion");
                                if (version instanceof Integer) {
                                    reference.set((Integer) version);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        S_2.u("[Proxy] exception occurred when proxy TME init, exception: ", "HwKaMgr", th);
                    }
                    return;
                }
            default:
                {
                    first = new Object();
                    // The thread must be started before getLooper is read, because getLooper waits
                    // for the running thread to prepare its looper.
                    HandlerThread thread = new HandlerThread(ServiceCore.class.getSimpleName(), 1);
                    thread.start();
                    third = new CommandHandler(0, thread.getLooper(), this);
                    // Default layout: first is the lock object used by sendMessage, second the
                    // push SDK's context, and third the handler it posts to.
                    second = PushCommonUtils.appContext;
                    fourth = "";
                    return;
                }
        }
    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance.
     */
    public static synchronized ServiceCore getInstance() {
        if (instance == null) {
            instance = new ServiceCore(0);
        }
        return instance;
    }

    // Removes every entry whose expiry time is not later than the given time.
    public static void removeExpiredEntries(long now, HashMap map) {
        ArrayList expired = new ArrayList<>();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if ((Long) entry.getValue() <= now) {
                expired.add(entry.getKey());
            }
        }
        for (int i = 0; i < expired.size(); i++) {
            map.remove(expired.get(i));
        }
    }

    @Override
    public boolean isSupported() {
        // True only when both third and first are set.
        return (Class) third != null && first != null;
    }

    // Input layout: 12-byte IV followed by the ciphertext.
    @Override
    public byte[] decrypt(byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // The first 12 bytes are read as the IV and checked with a 128-bit tag. An input shorter
        // than 12 bytes fails in arraycopy, and a tag mismatch throws from doFinal. The cipher
        // comes from first and the key from third, matching encrypt.
        byte[] iv = new byte[12];
        System.arraycopy(input, 0, iv, 0, 12);
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        int length = input.length - 12;
        byte[] payload = new byte[length];
        System.arraycopy(input, 12, payload, 0, length);
        Cipher cipher = (Cipher) first;
        cipher.init(Cipher.DECRYPT_MODE, (Key) third, spec);
        return cipher.doFinal(payload);
    }

    @Override
    public boolean onActionItemClicked(SupportActionMode mode, MenuItem item) {
        return ((ActionMode.Callback) first)
                .onActionItemClicked(getActionModeWrapper(mode), new androidx.appcompat.view.menu.a_2((Context) second, (CompatMenuItem) item));
    }

    @Override
    public void clearStoredKey(Context context) {
        // Removes only the single fixed-key entry from the preferences file named by fourth; apply
        // writes the change asynchronously.
        context.getSharedPreferences((String) fourth, Context.MODE_PRIVATE).edit()
                .remove("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply();
    }

    public void sendMessage(Intent intent) {
        // With no context in second the intent is logged and dropped, not queued.
        if ((Context) second == null) {
            PushLog.warn("CommandWorker", " sendMessage error: intent : " + intent + ", mContext: " + (Context) second);
            return;
        }
        // Message.obtain takes a pooled message, and its what stays 0, so the drop log below
        // always reports 0.
        Message message = Message.obtain();
        message.obj = intent;
        // Reading and using the handler happen while holding the lock object in first.
        synchronized (first) {
            Handler handler = (CommandHandler) third;
            // A missing handler drops the message, and the drop is logged only when debug logging
            // is on.
            if (handler == null) {
                String text = "Dead worker dropping a message: " + message.what;
                String simpleName = ServiceCore.class.getSimpleName();
                String line = text + " (Thread " + Thread.currentThread().getId() + ")";
                if (PushLog.debugEnabled) {
                    Log.v("VivoPush.Client.".concat(simpleName), LogConfig.prefix + line);
                }
            } else {
                handler.sendMessage(message);
            }
        }
    }

    public void reportNodeMonitorInfo(AppInfoStore command) {
        // Reporting needs the intent extra core_support_monitor to be true, and then
        // client_collect_node; if either is absent or false, nothing is reported.
        Intent intent = (Intent) command.intent;
        if (!intent.getBooleanExtra("core_support_monitor", false)) {
            PushLog.info("core is not support monitor report");
            return;
        }
        StringBuilder builder = new StringBuilder("reportNodeMonitorInfo() , isNeedCollectNodeMonitor: ");
        BaseBundle extras = ((Intent) command.intent).getExtras();
        PushLog.info(builder.append(extras != null ? extras.getBoolean("client_collect_node", false) : false).toString());
        BaseBundle collectExtras = ((Intent) command.intent).getExtras();
        if (collectExtras != null ? collectExtras.getBoolean("client_collect_node", false) : false) {
            // With a ReportSender in second, this block only logs which input, the message id or
            // the head node in first, is missing.
            if ((ReportSender) second != null) {
                MessageNode firstNode = (MessageNode) first;
                if (TextUtils.isEmpty(command.getMessageId())) {
                    PushLog.info("addToCache error. messageID is null");
                } else if (firstNode == null) {
                    PushLog.info("addToCache error. firstNode is null");
                }
            }
            if ((MonitorReporter) third != null) {
                AbstractMessageNode node = (MessageNode) first;
                JSONArray array = new JSONArray();
                // Walks the node chain through next and serializes each node. The first exception
                // stops the walk, and the nodes gathered so far are kept.
                while (node != null) {
                    try {
                        array.put(node.toJson());
                        node = node.next;
                        continue;
                    } catch (Exception e) {
                        PushLog.error("AbstractMessageNodeMoni", e);
                    }
                    break;
                }
                String nodeArrayInfo = array.toString();
                String messageId = command.getMessageId();
                OfflineMessage offlineMessage;
                // The node array string is at least "[]", so in practice only an empty message id
                // stops the offline report.
                if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(nodeArrayInfo)) {
                    offlineMessage = new OfflineMessage(messageId);
                    offlineMessage.nodeArrayInfo = nodeArrayInfo;
                } else {
                    PushLog.info("convertOffLineMsg() error, mMessageID = " + messageId + ", mNodeArrayInfo = " + nodeArrayInfo);
                    offlineMessage = null;
                }
                if (offlineMessage != null) {
                    ReportManager.getInstance().report(offlineMessage);
                }
                PushLog.info("reportNodeMonitorInfo() , report client NodeInfo\uff01\uff01\uff01");
                return;
            }
            // Reached when no MonitorReporter is stored in third.
            PushLog.info("onNodeError , mReporter is null\uff0c can not report");
        }
    }

    public void stopTcpMonitorRegister() {
        try {
            // Returns early unless the constructor's probe set second to TRUE. The call passes 1
            // to the reflected method, and any Throwable is only logged.
            if (!(Boolean) second) {
                Logger2.logTagged("HwKaMgr", "[Proxy] not support modem keep alive when stop tcp monitor register");
                return;
            }
            Object result = ReflectUtils.invoke(first, "stopTcpMonitorRegister", 1);
            if (result instanceof Integer) {
                ((Integer) result).getClass();
            }
            return;
        } catch (Throwable th) {
            S_2.u("[Proxy] exception occurred in stopping tcp monitor register, exception: ", "HwKaMgr", th);
            return;
        }
    }

    // Keeps the candidates whose host and priority are not currently blocked.
    public ArrayList filterBlocked(List candidates) {
        // Expiry times are compared with elapsedRealtime, so blocks must be stored on that clock.
        // Expired entries are purged from both maps before the lookups.
        long now = SystemClock.elapsedRealtime();
        HashMap blockedHosts = (HashMap) first;
        removeExpiredEntries(now, blockedHosts);
        HashMap blockedPriorities = (HashMap) second;
        removeExpiredEntries(now, blockedPriorities);
        ArrayList result = new ArrayList<>();
        for (int i = 0; i < candidates.size(); i++) {
            Candidate candidate = (Candidate) candidates.get(i);
            // A candidate is dropped if either its host or its priority is blocked.
            if (!blockedHosts.containsKey(candidate.host) && !blockedPriorities.containsKey(candidate.priority)) {
                result.add(candidate);
            }
        }
        return result;
    }

    public void stopTcpKeepAlive() {
        try {
            // Same guard and error handling as stopTcpMonitorRegister, applied to the keep-alive
            // call.
            if (!(Boolean) second) {
                Logger2.logTagged("HwKaMgr", "[Proxy] not support modem keep alive when stop tcp keep alive");
                return;
            }
            Object result = ReflectUtils.invoke(first, "stopTcpKeepAlive", 1);
            if (result instanceof Integer) {
                ((Integer) result).getClass();
            }
            return;
        } catch (Throwable th) {
            S_2.u("[Proxy] exception occurred in stopping tcp keep alive, exception: ", "HwKaMgr", th);
            return;
        }
    }

    public VideoSpec buildVideoSpec() {
        // Collects every missing property before throwing, so one message lists them all. Example:
        // with first and fourth null, the message reads "Missing required properties:
        // qualitySelector aspectRatio".
        String missing;
        if ((AppInfo) first == null) {
            missing = " qualitySelector";
        } else {
            missing = "";
        }
        if ((Range) second == null) {
            missing = missing.concat(" frameRate");
        }
        if ((Range) third == null) {
            missing = StringUtil.concat(missing, " bitrate");
        }
        if ((Integer) fourth == null) {
            missing = StringUtil.concat(missing, " aspectRatio");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new VideoSpec((AppInfo) first, (Range) second, (Range) third, (Integer) fourth);
    }

    public AesCtrHmacKey buildKey() throws GeneralSecurityException {
        // Layout: first holds the parameters, second the AES key, third the HMAC key, and fourth
        // the optional Integer id. Parameters are checked first, then both keys, then the key
        // lengths against the parameters.
        AesCtrHmacParams params = (AesCtrHmacParams) first;
        if (params == null) {
            throw new GeneralSecurityException("Cannot build without parameters");
        }
        TaggedHandler aesKey = (TaggedHandler) second;
        if (aesKey != null) {
            TaggedHandler hmacKey = (TaggedHandler) third;
            if (hmacKey != null) {
                if (params.aesKeySize != ((ByteArrayWrapper) aesKey.bytes).array.length) {
                    throw new GeneralSecurityException("AES key size mismatch");
                }
                if (params.hmacKeySize != ((ByteArrayWrapper) hmacKey.bytes).array.length) {
                    throw new GeneralSecurityException("HMAC key size mismatch");
                }
                // Whether an id is present must match hasIdRequirement in both directions.
                if (params.hasIdRequirement() && (Integer) fourth == null) {
                    throw new GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement");
                }
                if (!((AesCtrHmacParams) first).hasIdRequirement() && (Integer) fourth != null) {
                    throw new GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement");
                }
                AeadVariant variant = ((AesCtrHmacParams) first).variant;
                ByteArrayWrapper prefix;
                // The output prefix follows the variant: none for NO_PREFIX, an id-based prefix
                // for ID_PREFIX, and the legacy form for LEGACY_PREFIX. Any other variant throws.
                if (variant == AeadVariant.NO_PREFIX) {
                    prefix = OutputPrefixUtil.EMPTY;
                } else if (variant == AeadVariant.ID_PREFIX) {
                    prefix = OutputPrefixUtil.forId((Integer) fourth);
                } else {
                    if (variant != AeadVariant.LEGACY_PREFIX) {
                        throw new IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + ((AesCtrHmacParams) first).variant);
                    }
                    prefix = OutputPrefixUtil.forLegacyId((Integer) fourth);
                }
                return new AesCtrHmacKey((AesCtrHmacParams) first, (TaggedHandler) second, (TaggedHandler) third, prefix, (Integer) fourth);
            }
        }
        // Reached when either key is missing.
        throw new GeneralSecurityException("Cannot build without key material");
    }

    public ActionModeWrapper getActionModeWrapper(SupportActionMode mode) {
        // Linear search matching the mode by identity. On a miss a new wrapper is created with the
        // context in second and appended to the list in third.
        ArrayList wrappers = (ArrayList) third;
        int size = wrappers.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrappers.get(i);
            if (wrapper != null && wrapper.mode == mode) {
                return wrapper;
            }
        }
        ActionModeWrapper wrapper = new ActionModeWrapper((Context) second, mode);
        wrappers.add(wrapper);
        return wrapper;
    }

    public int[] getOutputFormats() {
        // getClass throws a NullPointerException when first is empty, before the platform call is
        // reached.
        CallbackAdapter adapter = (CallbackAdapter) first;
        adapter.getClass();
        int[] outputFormats;
        try {
            // NullPointerException or IllegalArgumentException from the platform is logged and
            // turned into null.
            outputFormats = ((StreamConfigurationMap) adapter.delegate).getOutputFormats();
        } catch (NullPointerException | IllegalArgumentException e) {
            Logger.w("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap",
                    e);
            outputFormats = null;
        }
        // Returns a clone, so callers cannot change the platform's array.
        return outputFormats != null ? (int[]) outputFormats.clone() : null;
    }

    public Size[] getOutputSizes(int format) {
        // Cache in third keyed by format; a cached null returns null, and cached arrays are
        // returned as clones.
        HashMap cache = (HashMap) third;
        if (cache.containsKey(format)) {
            if ((Size[]) cache.get(format) == null) {
                return null;
            }
            return (Size[]) ((Size[]) cache.get(format)).clone();
        }
        // The platform result is passed through the object in second before caching. Null or empty
        // results are not cached, so they are queried again on the next call.
        Size[] outputSizes = ((StreamConfigurationMap) ((CallbackAdapter) first).delegate).getOutputSizes(format);
        if (outputSizes != null && outputSizes.length != 0) {
            Size[] sizes = ((j0_2) second).n(outputSizes, format);
            cache.put(format, sizes);
            return (Size[]) sizes.clone();
        }
        Logger.w("StreamConfigurationMapCompat", "Retrieved output sizes array is null or empty for format " + format);
        return outputSizes;
    }

    @Override
    public void onError(Exception e) {
        AuthCallback callback = (AuthCallback) second;
        j0_2 owner = (j0_2) first;
        Log.e("FlutterSecureStorage", "Data migration failed: " + e.getMessage(), e);
        SecureStorage storage = (SecureStorage) third;
        if (storage.options.resetOnError) {
            Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...");
            storage.deleteAll(owner, callback);
            SecureStorage.finishMigration(owner);
            return;
        }
        Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.");
        String message = StringUtil.concatThree("Migration failed after algorithm change (", (String) fourth,
                "). Enable resetOnError=true or call deleteAll().");
        callback.onError(new Exception(message, e));
    }

    @Override
    public void onSuccess(Object result) {
        Log.i("FlutterSecureStorage", "Data migration completed successfully!");
        // The migration is marked finished before the caller is notified with null.
        SecureStorage.finishMigration((j0_2) first);
        ((AuthCallback) second).onSuccess(null);
    }

    @Override
    public boolean onCreateActionMode(SupportActionMode mode, Menu menu) {
        // Layout: first the platform callback, second the context, third the wrapper list, fourth
        // a map of menu wrappers. Caching menus by the original menu lets onPrepareActionMode
        // reuse the wrapper made here.
        ActionMode.Callback callback = (ActionMode.Callback) first;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        SimpleMap menus = (SimpleMap) fourth;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) second, (CompatMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu);
    }

    public File getNativeLibraryFile(Context context) {
        ((DeviceHelper) second).getClass();
        // mapLibraryName gives the platform file name, for example libflutter.so on Android.
        // getDir creates the private "lib" directory if it is missing.
        String libraryName = System.mapLibraryName("flutter");
        return new File(context.getDir("lib", 0), libraryName);
    }

    public void log(String format, Object... args) {
        // Locale.US keeps formatting independent of the device locale. The text is formatted even
        // when fourth is empty and nothing is passed on.
        String message = String.format(Locale.US, format, args);
        if ((LogSink) fourth != null) {
            FlutterJNI.a(message);
        }
    }

    @Override
    public boolean onPrepareActionMode(SupportActionMode mode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) first;
        ActionModeWrapper wrapper = getActionModeWrapper(mode);
        SimpleMap menus = (SimpleMap) fourth;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) second, (CompatMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu);
    }

    // Weighted random pick among the leading candidates of equal priority; the pick is cached per candidate set.
    public Candidate selectCandidate(List candidates) {
        HashMap cache = (HashMap) third;
        // With fewer than two usable candidates, the only one or null is returned without touching
        // the cache.
        ArrayList available = filterBlocked(candidates);
        if (available.size() < 2) {
            return (Candidate) ListMapper.firstOrDefault(available, null);
        }
        Collections.sort(available, new SortComparator(1));
        ArrayList key = new ArrayList<>();
        int index = 0;
        // The priority of the first sorted candidate defines the group. The loop gathers the run
        // of candidates sharing it and ends at the first different priority, or at the end of the
        // list.
        int topPriority = ((Candidate) available.get(0)).priority;
        int i = 0;
        while (i < available.size()) {
            Candidate candidate = (Candidate) available.get(i);
            if (topPriority == candidate.priority) {
                key.add(new Pair(candidate.host, Integer.valueOf(candidate.weight)));
                i++;
                continue;
            }
            // A group of one returns that candidate directly and is never cached.
            if (key.size() == 1) {
                return (Candidate) available.get(0);
            }
            break;
        }
        // The key is the list of host and weight pairs, so the same group gets the same pick until
        // its cache entry is replaced.
        Candidate cached = (Candidate) cache.get(key);
        if (cached == null) {
            List top = available.subList(0, key.size());
            int totalWeight = 0;
            for (int j = 0; j < top.size(); j++) {
                totalWeight += ((Candidate) top.get(j)).weight;
            }
            // nextInt throws when the total weight is not positive. Example: weights 3 and 1 give
            // a total of 4, targets 0 to 2 pick the first candidate and target 3 picks the second.
            int target = ((Random) fourth).nextInt(totalWeight);
            int cumulative = 0;
            Candidate selected;
            while (true) {
                // Reached only if the running sum never exceeds the target; the last group member
                // is then used.
                if (index >= top.size()) {
                    selected = (Candidate) ListMapper.last(top);
                    break;
                }
                selected = (Candidate) top.get(index);
                cumulative += selected.weight;
                if (target < cumulative) {
                    break;
                }
                index++;
            }
            cache.put(key, selected);
            return selected;
        }
        return cached;
    }

    public void send(Object message, ReplyCallback callback) {
        ((BinaryMessenger) first).send((String) fourth, ((MessageCodec) second).encodeMessage(message), callback == null ? null : new ReplyAdapter(0, this, callback));
    }

    @Override
    public void onDestroyActionMode(SupportActionMode mode) {
        ((ActionMode.Callback) first).onDestroyActionMode(getActionModeWrapper(mode));
    }

    public void setMessageHandler(MessageHandlerCallback handler) {
        // A null handler passes null, clearing the channel's handler. The task queue in third is
        // used only when set.
        String name = (String) fourth;
        BinaryMessenger dispatcher = (BinaryMessenger) first;
        BinaryMessenger.TaskQueue taskQueue = (BinaryMessenger.TaskQueue) third;
        if (taskQueue != null) {
            dispatcher.setMessageHandler(name, handler != null ? new j0_2(this, handler, 5, false) : null, taskQueue);
            return;
        }
        dispatcher.setMessageHandler(name, handler != null ? new j0_2(this, handler, 5, false) : null);
    }

    // Output layout: 12-byte random IV followed by the ciphertext.
    @Override
    public byte[] encrypt(byte[] input) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        // A fresh random 12-byte IV from second is used for each call. The output is the IV
        // followed by the ciphertext and 16-byte tag; a 5-byte input gives 12 + 5 + 16 = 33 bytes,
        // the layout decrypt expects.
        byte[] iv = new byte[12];
        ((SecureRandom) second).nextBytes(iv);
        GCMParameterSpec spec = new GCMParameterSpec(128, iv);
        Cipher cipher = (Cipher) first;
        cipher.init(Cipher.ENCRYPT_MODE, (Key) third, spec);
        byte[] encrypted = cipher.doFinal(input);
        byte[] output = new byte[encrypted.length + 12];
        System.arraycopy(iv, 0, output, 0, 12);
        System.arraycopy(encrypted, 0, output, 12, encrypted.length);
        return output;
    }

    @Override
    public String getOaid() {
        Context context = (Context) second;
        // Invokes the reflected method in fourth on first, passing the context in second. A
        // non-String result throws ClassCastException inside the try, so it also ends in null.
        Method method = (Method) fourth;
        Object target = first;
        if (target != null && method != null) {
            try {
                Object id = method.invoke(target, context);
                if (id != null) {
                    return (String) id;
                }
            } catch (Exception e) {
                Logger2.logError("miui invoke error", e);
            }
        }
        return null;
    }

    /**
     * Messenger layout used by send and setMessageHandler: first messenger, second codec, third
     * optional task queue, fourth channel name.
     */
    public ServiceCore(BinaryMessenger dispatcher, String name, MessageCodec codec, BinaryMessenger.TaskQueue taskQueue) {
        first = dispatcher;
        this.fourth = name;
        second = codec;
        this.third = taskQueue;
    }

    /**
     * Stores the owner and the two suspend functions in first to third and the continuation handle
     * in fourth.
     */
    public ServiceCore(Object owner, SuspendFunction3 start, SuspendFunction3 end, ContinuationHandle continuation) {
        first = owner;
        second = start;
        this.third = end;
        this.fourth = continuation;
    }

    /**
     * Leaves all four slots null; they are public, so they can be assigned afterwards.
     */
    public ServiceCore() {}
}
