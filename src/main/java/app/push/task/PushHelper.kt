/*
 * Pairs one untyped holder object with a ready flag, and each method casts that holder to the type
 * it needs, so which methods work depends on what the constructor or a setter put there. The push
 * methods share the instance made by getInstance, whose holder is a Context. ensureInitialized
 * starts the client manager once and gates bindApp, bindAppWithConfig and startWork. startWork
 * stores config flags, queues a worker task, checks the app's manifest declarations and then sends
 * a config command. The other methods write JSON text into a JsonStringBuilder, build a flag set,
 * combine or cancel lists of futures, wrap capture callbacks, count key-event answers and test
 * text direction.
 */
package app.push.task

import app.bridge.ResultCallback
import app.bridge.ShareCore
import app.bridge.TypedHolder
import app.callback.ListenerAdapter
import app.camera.callback.CombinedCaptureCallback
import app.camera.request.RequestListener
import app.handler.ResultTransformer
import app.input.KeyEventDispatcher
import app.json.JsonEscapes
import app.json.JsonStringBuilder
import app.listener.DefaultStateListener
import app.media.FlagCollection
import app.media.util.Checks
import app.push.cache.AppInfo
import app.push.cache.ClientConfigCache
import app.push.command.AppCommand
import app.push.command.ConfigCommand
import app.push.core.PushRuntime
import app.push.util.ContextUtil
import app.push.util.ManifestUtility
import app.push.util.PushConfigException
import app.push.util.PushLog
import app.push.util.WorkerPool
import app.registry.KeyedProvider
import app.storage.BaseRepository
import app.storage.impl.DataRepository
import app.text.DirectionAlgorithm
import app.util.PackageUtils
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.hardware.camera2.CameraCaptureSession
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.SparseBooleanArray
import android.view.KeyEvent
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.fragment.app.I0_2
import com.google.common.util.concurrent.ListenableFuture
import com.xiaomi.push.service.O0_2
import com.xiaomi.push.service.j0_2
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.Objects

/**
 * Implements ResultCallback through onCallback, which expects holder to be a PushTask; every other
 * method has its own required holder type.
 */
class PushHelper : ResultCallback {

    /**
     * Set once by a constructor or by getInstance: a Context, a JsonStringBuilder, a list of
     * futures, a HashMap, an ArrayList, a SparseBooleanArray, a DirectionAlgorithm or a PushTask.
     * A method used on the wrong kind fails with ClassCastException.
     */
    @JvmField
    var holder: Any? = null

    /**
     * Its meaning depends on the method: initialization done in ensureInitialized, already built
     * in addKey and build, already fired in onKeyEventHandled, wrapping on in wrapCaptureCallback,
     * and the fallback answer in isLeftToRight.
     */
    @JvmField
    var ready = false

    /**
     * Leaves holder null; getInstance fills it right after construction.
     */
    constructor() {
        this.holder = null
        this.ready = false
    }

    /**
     * A builder-backed writer starts with ready set to true.
     */
    constructor(builder: JsonStringBuilder) : this(builder, true)

    /**
     * The synchronized list later gathers the completion futures added by wrapCaptureCallback;
     * enabled decides whether wrapping happens at all.
     */
    constructor(enabled: Boolean) : this(Collections.synchronizedList(ArrayList<Any>()), enabled)

    /**
     * Picks the container from a code: 9 gives a HashMap of capacity 2 for register, 11 gives an
     * ArrayList of capacity 2, and any other value, for example 0, gives a SparseBooleanArray for
     * addKey and build.
     */
    constructor(i: Int) : this(
        when (i) {
            9 -> HashMap<Any, Any>(2)
            11 -> ArrayList<Any>(2)
            else -> SparseBooleanArray()
        },
        false
    )

    constructor(algorithm: DirectionAlgorithm, enabled: Boolean) {
        this.holder = algorithm
        this.ready = enabled
    }

    constructor(value: Any?, ready: Boolean) {
        this.holder = value
        this.ready = ready
    }

    /**
     * Does nothing.
     */
    fun flush() {}

    /**
     * Takes a Boolean result and needs holder to be a PushTask whose target is a ShareCore and
     * whose data is a DataRepository. Only when ready and result are both false does it prepare
     * the store, load the value for the ShareCore and pass it on; in every other case it submits
     * work for the ShareCore. For example, ready false and result true takes the submit path.
     */
    override fun onCallback(o: Any?) {
        val result = o as Boolean
        val task = holder as PushTask
        val shareCore = task.target as ShareCore
        val repository: BaseRepository = task.data as DataRepository
        if (!ready && !result) {
            // The loaded value goes to a TypedHolder built with code 4 and this helper, and the
            // method returns without submitting.
            val t: ResultCallback = TypedHolder(4, this)
            val store = repository.store
            store.prepare()
            t.onCallback(repository.store.load(shareCore))
            return
        }
        val store = repository.store
        store.submit(shareCore, j0_2(store, shareCore, 7, false))
    }

    fun cancelAll() {
        // Copies the list first, so polling empties the copy and leaves holder unchanged.
        val linkedList = LinkedList(holder as List<ListenableFuture<*>?>)
        while (!linkedList.isEmpty()) {
            val future = linkedList.poll()
            // A null entry throws NullPointerException here and stops the loop, so the futures
            // after it are not cancelled.
            Objects.requireNonNull(future)
            // Passing true lets a running future be interrupted.
            future!!.cancel(true)
        }
    }

    /**
     * Sends a bind command only when push is enabled, the context, app id and api key are all
     * present, the interval since lastBindTime has passed and no valid token is stored.
     */
    fun bindApp() {
        if (ensureInitialized()) {
            val manager = PushClientManager.getInstance()
            val appId = getAppId()
            val apiKey = getApiKey()
            if (manager.context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey) && PushClientManager.isIntervalPassed(
                    manager.lastBindTime
                )
            ) {
                val runtime = PushRuntime.core
                val regId = (runtime.g as O0_2).e()
                // Skip binding while the stored token still matches and has not expired
                val tokenValid: Boolean
                if (!TextUtils.isEmpty(regId)) {
                    val storedAppId =
                        (runtime.e() as ClientConfigCache).store.getString("APP_APPID", "")
                    val storedApiKey =
                        (runtime.e() as ClientConfigCache).store.getString("APP_APIKEY", "")
                    val lastSubscribeTime =
                        (runtime.e() as ClientConfigCache).store.getLong("APP_LAST_SUBSCRIBE_TIME", 0L)
                    val validityPeriod =
                        (runtime.e() as ClientConfigCache).store.getLong("APP_TOKEN_VALIDITY_PERIOD", 0L)
                    // The stored token counts as valid only if the stored app id and api key match
                    // the current ones and both stored times are positive. For example, subscribed
                    // at 1,000,000 with a period of 86,400,000 and now at 50,000,000 gives a gap
                    // of 49,000,000, which is inside the period, so the bind is skipped. Math.abs
                    // means a clock set backwards is measured by distance as well.
                    tokenValid = !TextUtils.isEmpty(storedAppId) && storedAppId == appId && !TextUtils.isEmpty(storedApiKey) && storedApiKey == apiKey && lastSubscribeTime > 0L && validityPeriod > 0L && Math.abs(
                        System.currentTimeMillis() - lastSubscribeTime
                    ) <= validityPeriod
                    if (tokenValid) {
                        PushLog.debug(
                            "PushClientManager",
                            "bindApp intercepted: token is still valid, regid=$regId, lastSubscribeTime=$lastSubscribeTime, validityPeriod=$validityPeriod"
                        )
                    }
                } else {
                    tokenValid = false
                }
                if (!tokenValid) {
                    // The time is recorded before the task is made, so the rate limit applies even
                    // when no task is created below.
                    manager.lastBindTime = SystemClock.elapsedRealtime()
                    val packageName = manager.context!!.packageName
                    val appContext = manager.context
                    var commandTask: CommandTask? = null
                    if (appContext != null) {
                        val command = AppCommand(true, packageName)
                        command.extra = null
                        command.appId = appId
                        command.apiKey = apiKey
                        command.version = 100
                        // In remote mode a task is made only once the remote side reports ready;
                        // otherwise one is made directly.
                        if (manager.remoteMode) {
                            if (manager.isRemoteReady()) {
                                commandTask = manager.createTask(command)
                            }
                        } else {
                            commandTask = manager.createTask(command)
                        }
                    }
                    // With no task there is nothing to run and no error is logged.
                    if (commandTask == null) {
                        return
                    }
                    // The listener gets the app id and api key used for this bind.
                    commandTask.listener = ListenerAdapter(commandTask, appId, apiKey, 4)
                    val task = commandTask.task
                    if (task == null) {
                        PushLog.error("PushClientManager", "task is null")
                    } else {
                        // Runs on the calling thread rather than on the worker pool.
                        task.run()
                    }
                }
            }
        }
    }

    fun stop() {
        ready = false
    }

    /**
     * Appends the decimal text of the value, with no quotes.
     */
    fun writeLong(l: Long) {
        (holder as JsonStringBuilder).append(l.toString())
    }

    fun addKey(i: Int) {
        // A key may be added only before build, because build sets ready and checkState then
        // fails.
        Checks.checkState(!ready)
        (holder as SparseBooleanArray).append(i, true)
    }

    fun writeString(v: String) {
        (holder as JsonStringBuilder).append(v)
    }

    fun enable() {
        ready = true
    }

    /**
     * Saves the config and its flags, queues a background task, checks the manifest when push is
     * enabled, and then sends a config command. Any failed check throws PushConfigException and no
     * command is sent.
     */
    @Throws(PushConfigException::class)
    fun startWork(config: PushConfig) {
        val runtime = PushRuntime.core
        val cache = runtime.e() as ClientConfigCache
        cache.config = config
        val context = runtime.c()
        var flags = 0
        if (config.primaryEnabled) {
            flags = 1
        }
        // Bit 0 stands for primaryEnabled and bit 1 for secondaryEnabled; both on stores 1 or 2 =
        // 3, and only the secondary one stores 2.
        cache.store.putInt("PUSH_CLIENT_CONFIG", flags or (2 * if (config.secondaryEnabled) 1 else 0))
        // Queued before the enabled check and before validation, so it runs even if startWork
        // later returns early or throws.
        WorkerPool.executor.execute(PushTask(context, config, 13, false))
        // When push is disabled, nothing below runs, not even the config command.
        if (!ensureInitialized()) {
            return
        }
        if (ensureInitialized()) {
            // Verify the push declarations in the manifest before starting
            val appContext = PushClientManager.getInstance().context
            if (appContext != null) {
                PushLog.debug("Utility", "check PushService AndroidManifest declearation !")
                val processName = PackageUtils.getProcessName(appContext)
                val hasServiceReceiver = PackageUtils.supportsAction(
                    appContext,
                    appContext.packageName,
                    "com.vivo.pushservice.action.RECEIVE"
                )
                val hasClientReceiver = PackageUtils.supportsAction(
                    appContext,
                    appContext.packageName,
                    "com.vivo.pushclient.action.RECEIVE"
                )
                // At least one of the two receiver actions must be handled by the app's own
                // package.
                if (!hasClientReceiver && !hasServiceReceiver) {
                    throw PushConfigException("AndroidManifest.xml\u4e2dreceiver\u914d\u7f6e\u9879\u9519\u8bef\uff0c\u8be6\u89c1\u63a5\u5165\u6587\u6863")
                }
                // The expected service name depends on which receiver action was found, and the
                // client action takes precedence when both are present.
                if (hasClientReceiver) {
                    ManifestUtility.services = arrayOf("com.vivo.push.sdk.service.CommandClientService")
                } else {
                    ManifestUtility.services = arrayOf("com.vivo.push.sdk.service.CommandService")
                }
                ManifestUtility.receivers = arrayOf()
                ManifestUtility.activities = arrayOf()
                if (hasServiceReceiver) {
                    // The service receiver also requires WRITE_SETTINGS on top of INTERNET.
                    ManifestUtility.permissions = arrayOf("android.permission.INTERNET", "android.permission.WRITE_SETTINGS")
                } else {
                    ManifestUtility.permissions = arrayOf("android.permission.INTERNET")
                }
                if (hasServiceReceiver) {
                    val sdkVersion = ManifestUtility.getSdkVersion(appContext, appContext.packageName)
                    // The expected version is 1365 when the current process name equals the
                    // package name, as in the main process, and 365 otherwise.
                    val expectedVersion = if (appContext.packageName == processName) 1365L else 365L
                    // A value of -1 means the version is absent, and that raises its own exception
                    // before any mismatch is checked.
                    if (sdkVersion == -1L) {
                        throw PushConfigException("AndroidManifest.xml\u4e2d\u672a\u914d\u7f6esdk_version")
                    }
                    if (sdkVersion != expectedVersion) {
                        throw PushConfigException(
                            "AndroidManifest.xml\u4e2dsdk_version\u914d\u7f6e\u9879\u9519\u8bef\uff0c\u8bf7\u914d\u7f6e\u5f53\u524dsdk_version\u7248\u672c\u4e3a:" + expectedVersion
                        )
                    }
                }
                val permissions = ManifestUtility.permissions
                if (permissions != null && permissions.isNotEmpty()) {
                    try {
                        val packageManager: PackageManager? = appContext.packageManager
                        if (packageManager == null) {
                            throw PushConfigException("localPackageManager is null")
                        }
                        // Every listed permission must appear among the requested permissions.
                        val requestedPermissions =
                            packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
                                ?: throw PushConfigException("Permissions is null!")
                        for (permission in permissions) {
                            if (!requestedPermissions.contains(permission)) {
                                throw PushConfigException(
                                    "permission : " + permission + "  check fail : " + Arrays.toString(requestedPermissions)
                                )
                            }
                        }
                    } catch (e2: Exception) {
                        throw PushConfigException(e2.message)
                    }
                } else {
                    PushLog.info("Utility", "checkPermissions sPermissions is empty")
                }
                try {
                    if (appContext.packageManager == null) {
                        throw PushConfigException("localPackageManager is null")
                    }
                    // A null receivers array fails even though ManifestUtility.receivers is empty
                    // here.
                    val receivers: Array<ActivityInfo>? =
                        appContext.packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_RECEIVERS).receivers
                    if (receivers == null) {
                        throw PushConfigException("receivers is null")
                    }
                    for (receiver in ManifestUtility.receivers) {
                        ManifestUtility.checkComponent(receiver, receivers, processName)
                    }
                } catch (e2: Exception) {
                    throw PushConfigException(e2.message)
                }
                try {
                    if (appContext.packageManager == null) {
                        throw PushConfigException("localPackageManager is null")
                    }
                    // Each expected service is checked against the declared services for this
                    // process.
                    val services: Array<ServiceInfo>? =
                        appContext.packageManager.getPackageInfo(appContext.packageName, PackageManager.GET_SERVICES).services
                    if (services == null) {
                        throw PushConfigException("serviceInfos is null")
                    }
                    // Each expected service name is checked against the declared services together
                    // with the current process name.
                    for (service in ManifestUtility.services) {
                        ManifestUtility.checkComponent(service, services, processName)
                    }
                } catch (e2: Exception) {
                    // The new exception's message is built from the caught exception plus an
                    // "error " prefix.
                    throw PushConfigException(I0_2.j(e2, StringBuilder("error ")))
                }
                val localIv: Any? = try {
                    ManifestUtility.getMetaValue(appContext, appContext.packageName, "local_iv")
                } catch (e2: Exception) {
                    throw PushConfigException(I0_2.j(e2, StringBuilder("getMetaValue error ")))
                }
                // local_iv must be present as meta-data; only its presence is tested.
                if (localIv == null) {
                    throw PushConfigException("AndroidManifest.xml\u4e2d\u672a\u914d\u7f6e" + "local_iv")
                }
                val packageName = appContext.packageName
                // The newer meta-data key is tried first and the legacy "api_key" second; if both
                // are missing the key is empty and the check below throws.
                val apiKeyValue = ManifestUtility.getMetaValue(appContext, packageName, "com.vivo.push.api_key")
                var appId = ""
                val apiKey: String
                if (apiKeyValue != null) {
                    apiKey = apiKeyValue.toString()
                } else {
                    val legacyApiKey = ManifestUtility.getMetaValue(appContext, packageName, "api_key")
                    apiKey = if (legacyApiKey != null) legacyApiKey.toString() else ""
                }
                if (TextUtils.isEmpty(apiKey)) {
                    throw PushConfigException("com.vivo.push.api_key is null")
                }
                val appPackageName = appContext.packageName
                // The app id is resolved like the api key, with "app_id" as the legacy fallback.
                val appIdValue = ManifestUtility.getMetaValue(appContext, appPackageName, "com.vivo.push.app_id")
                if (appIdValue != null) {
                    appId = appIdValue.toString()
                } else {
                    val legacyAppId = ManifestUtility.getMetaValue(appContext, appPackageName, "app_id")
                    if (legacyAppId != null) {
                        appId = legacyAppId.toString()
                    }
                }
                if (TextUtils.isEmpty(appId)) {
                    throw PushConfigException("com.vivo.push.app_id is null")
                }
                // Repeats the absent-version check for the service receiver case.
                if (hasServiceReceiver && ManifestUtility.getSdkVersion(appContext, appContext.packageName) == -1L) {
                    throw PushConfigException("sdkversion is null")
                }
            }
        }
        val manager = PushClientManager.getInstance()
        val command = ConfigCommand(0)
        val context2 = runtime.c()
        // The config command carries 127, or 255 when the app handles the service action, so the
        // extra bit 128 marks that case.
        var clientFlags = 127
        if (PackageUtils.supportsAction(
                context2,
                context2.packageName,
                "com.vivo.pushservice.action.RECEIVE"
            )
        ) {
            clientFlags = 255
        }
        command.clientFlags = clientFlags
        // Reached even when the validation block was skipped because its Context was null.
        manager.sendCommand(command)
        PushLog.debug("PushClientManager", "startWork")
    }

    fun writeShort(s1: Short) {
        (holder as JsonStringBuilder).append(s1.toString())
    }

    fun writeInt(i: Int) {
        (holder as JsonStringBuilder).append(i.toString())
    }

    /**
     * Writes straight into the backing array after reserving one slot, so the size is raised
     * before the character is stored.
     */
    fun writeChar(ch: Char) {
        val builder = holder as JsonStringBuilder
        builder.ensureCapacity(builder.size, 1)
        val array = builder.chars as CharArray
        val position = builder.size
        builder.size = position + 1
        array[position] = ch
    }

    /**
     * The ready flag makes this callback one-shot, and a second call throws. The holder keeps
     * shared state across several such callbacks, and the event is redispatched only when that
     * state reaches the condition noted below.
     */
    fun onKeyEventHandled(flag: Boolean) {
        if (ready) {
            throw IllegalStateException("The onKeyEventHandledCallback should be called exactly once.")
        } else {
            this.ready = true
            val callbackState = holder as io.flutter.embedding.android.s_2
            --callbackState.a
            callbackState.b = flag or callbackState.b
            // Redispatch once every responder answered and none handled the event
            if (callbackState.a == 0 && !callbackState.b) {
                (callbackState.d as KeyEventDispatcher).redispatchEvent(callbackState.c as KeyEvent)
            }
        }
    }

    /**
     * Validates that i lies between 0 and the length, then scans the first i characters. The first
     * left-to-right strong mark (directionality 0, 14 or 15) makes it return false, and the first
     * right-to-left mark (1, 2, 16 or 17) makes it return true. With none, or with a null holder,
     * it returns ready. For example, "abc" with i = 3 stops at 'a' and returns false.
     */
    fun isLeftToRight(i: Int, sequence: CharSequence?): Boolean {
        if (sequence == null || i < 0 || sequence.length - i < 0) {
            throw IllegalArgumentException()
        }
        if (holder as DirectionAlgorithm? == null) {
            return isEnabled()
        }
        // Scan until the first strong directional character decides the result
        var state = 2
        var index = 0
        while (index < i && state == 2) {
            val directionality = Character.getDirectionality(sequence[index])
            state = when (directionality.toInt()) {
                0, 14, 15 -> 1
                1, 2, 16, 17 -> 0
                else -> 2
            }
            index += 1
        }
        if (state == 0) {
            return true
        }
        return if (state != 1) isEnabled() else false
    }

    fun isEnabled(): Boolean {
        return ready
    }

    fun disable() {
        ready = false
    }

    /**
     * Works like bindApp but builds an AppCommand with false and mode 1, and rate-limits on
     * lastUnbindTime. It does no stored-token check.
     */
    fun bindAppWithConfig() {
        if (ensureInitialized()) {
            val manager = PushClientManager.getInstance()
            val appId = getAppId()
            val apiKey = getApiKey()
            if (manager.context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apiKey)) {
                // Too soon after the last call returns before the timestamp is updated.
                if (!PushClientManager.isIntervalPassed(manager.lastUnbindTime)) {
                    return
                }
                manager.lastUnbindTime = SystemClock.elapsedRealtime()
                val packageName = manager.context!!.packageName
                val appContext = manager.context
                var commandTask: CommandTask? = null
                if (appContext != null) {
                    val command = AppCommand(false, packageName)
                    command.appId = appId
                    command.apiKey = apiKey
                    command.mode = 1
                    command.extra = null
                    command.version = 100
                    if (manager.remoteMode) {
                        if (manager.isRemoteReady()) {
                            // In remote mode the task is registered first, and the request id that
                            // comes back is stored in the command and in its runnable.
                            commandTask = CommandTask()
                            val requestId = manager.registerTask(commandTask)
                            command.requestId = requestId
                            commandTask.task = CommandRunnable(manager, command, requestId, 1)
                        }
                    } else {
                        val context2 = manager.context
                        var clientType = command.clientType
                        var unit: Any? = null
                        // Resolve the client type from the receivers declared by the target package
                        if (clientType == -1) {
                            var targetPackage = command.packageName
                            if (TextUtils.isEmpty(targetPackage)) {
                                PushLog.error("BaseAppCommand", "pkg name is null")
                                // Falls back to the command's source when the package name is
                                // empty; if that is also empty, resolution is skipped and the type
                                // stays -1.
                                targetPackage = command.source as String?
                                if (TextUtils.isEmpty(targetPackage)) {
                                    PushLog.error("BaseAppCommand", "src is null")
                                    unit = Unit
                                }
                            }
                            if (unit == null) {
                                val serviceType =
                                    if (PackageUtils.supportsAction(context2, targetPackage!!, "com.vivo.pushservice.action.RECEIVE")) 0 else -1
                                command.clientType =
                                    if (PackageUtils.supportsAction(context2, targetPackage, "com.vivo.pushclient.action.RECEIVE")) 1 else serviceType
                                if (!TextUtils.isEmpty(command.extra)) {
                                    command.clientType = 2
                                }
                            }
                            clientType = command.clientType
                        }
                        commandTask = if (clientType == 2) manager.createTask(command) else manager.createTask(command)
                    }
                }
                if (commandTask == null) {
                    return
                }
                // Unlike bindApp, this uses a default state listener with no app id or api key.
                commandTask.listener = DefaultStateListener()
                val task = commandTask.task
                if (task == null) {
                    PushLog.error("PushClientManager", "task is null")
                } else {
                    task.run()
                }
            }
        }
    }

    /**
     * An empty list gives an already finished future with null. Otherwise the result waits for
     * every future, with each failed or cancelled one giving null instead of failing the whole,
     * and transforms the values on the calling thread.
     */
    fun joinAll(): ListenableFuture<*> {
        val list = holder as List<*>
        if (list.isEmpty()) {
            return Futures.immediateFuture(null)
        }
        val transform = Futures.transform(
            Futures.successfulAsList(
                ArrayList(
                    list as List<ListenableFuture<Any?>>
                )
            ),
            ResultTransformer(8),
            CameraXExecutors.directExecutor()
        )
        // Cancelling the returned future does not cancel the underlying ones.
        return Futures.nonCancellationPropagating(transform)
    }

    fun writeByte(b1: Byte) {
        (holder as JsonStringBuilder).append(b1.toString())
    }

    /**
     * Returns the callback unchanged when ready is false. Otherwise it records a new listener's
     * completion future in holder, which must be a mutable list, attaches a listener to it and
     * returns a callback that notifies the new listener first and then the given one.
     */
    fun wrapCaptureCallback(callback: CameraCaptureSession.CaptureCallback): CameraCaptureSession.CaptureCallback {
        if (!ready) {
            return callback
        }
        val listener = RequestListener(3)
        val completion = listener.completion as androidx.concurrent.futures.o_2?
        (holder as MutableList<Any?>).add(completion)
        Log.d("RequestMonitor", "RequestListener $listener monitoring $this")
        completion!!.addListener(
            io.sentry.android.replay.util.a_2(
                this,
                listener,
                completion,
                6
            ), CameraXExecutors.directExecutor()
        )
        return CombinedCaptureCallback(Arrays.asList<CameraCaptureSession.CaptureCallback>(listener, callback))
    }

    /**
     * Returns false while the cached status is disabled. Otherwise the first caller, under the
     * lock, starts the manager with the held Context, and later callers only return true.
     */
    fun ensureInitialized(): Boolean {
        if (!(PushRuntime.core.e() as ClientConfigCache).getStatus().enabled) {
            return false
        }
        // holder must be a Context, as set by getInstance.
        val context = holder as Context?
        synchronized(this) {
            if (!ready) {
                PushClientManager.getInstance().init(context)
                ready = true
            }
        }
        return true
    }

    /**
     * Maps each key of the entry to that entry, and the first entry registered for a key keeps it.
     */
    fun register(entry: KeyedProvider) {
        val registry = holder as HashMap<String, Any>
        for (key in entry.keys() as Collection<String>) {
            if (!registry.containsKey(key)) {
                registry[key] = entry
            }
        }
    }

    /**
     * One-shot: a second build, or any addKey after it, fails checkState.
     */
    fun build(): FlagCollection {
        Checks.checkState(!ready)
        ready = true
        return FlagCollection(holder as SparseBooleanArray)
    }

    /**
     * Does nothing.
     */
    fun reset() {}


    /**
     * Writes value as a quoted JSON string straight into the builder's array. The raw text is
     * copied first, and at the first character with a nonzero marker the rest is rewritten from
     * that point. For example, "ab" written at size 5 with no escapes puts quotes at 5 and 8 and
     * leaves the size at 9.
     */
    fun writeJsonString(value: String) {
        val builder = holder as JsonStringBuilder
        val length = value.length
        builder.ensureCapacity(builder.size, length + 2)
        val buffer = builder.chars as CharArray
        val start = builder.size
        val contentStart = start + 1
        buffer[start] = '"'
        val contentEnd = length + contentStart
        value.toCharArray(buffer, contentStart, 0, length)
        // Fast path copies the raw text; from the first character needing escape the rest is rewritten
        for (index in contentStart until contentEnd) {
            val ch = buffer[index]
            val markers = JsonEscapes.escapeMarkers
            // Characters whose code is past the marker table are never escaped.
            if (ch.code < markers.size && markers[ch.code] != 0.toByte()) {
                var position = index
                val valueLength = value.length
                // index - contentStart turns the buffer position back into a source index, so
                // rewriting restarts at the first character that needs an escape.
                for (sourceIndex in index - contentStart until valueLength) {
                    // ensureCapacity may replace the array, which is why each write below reads
                    // builder.chars again instead of using buffer.
                    builder.ensureCapacity(position, 2)
                    val source = value[sourceIndex]
                    val escapeMarkers = JsonEscapes.escapeMarkers
                    if (source.code >= escapeMarkers.size || escapeMarkers[source.code].toInt() == 0) {
                        (builder.chars as CharArray)[position] = source
                        position += 1
                    } else {
                        val marker = escapeMarkers[source.code]
                        // Marker 1 means the replacement text comes from escapeStrings; any other
                        // nonzero marker is written as a backslash followed by that marker's
                        // character.
                        if (marker.toInt() == 1) {
                            val escaped = JsonEscapes.escapeStrings[source.code]!!
                            builder.ensureCapacity(position, escaped.length)
                            val target = builder.chars as CharArray
                            escaped.toCharArray(target, position)
                            position += escaped.length
                            builder.size = position
                        } else {
                            val target = builder.chars as CharArray
                            target[position] = '\\'
                            target[position + 1] = marker.toInt().toChar()
                            position += 2
                            builder.size = position
                        }
                    }
                }
                builder.ensureCapacity(position, 1)
                (builder.chars as CharArray)[position] = '"'
                builder.size = position + 1
                return
            }
        }
        buffer[contentEnd] = '"'
        builder.size = contentEnd + 1
    }

    companion object {

        /**
         * Volatile so other threads see the instance once getInstance has published it.
         */
        @JvmField
        @Volatile
        var instance: PushHelper? = null

        /**
         * Reads the app id from the client config cache.
         */
        @JvmStatic
        fun getAppId(): String? {
            if (!TextUtils.isEmpty("")) {
                return ""
            }
            val appId =
                (PushRuntime.core.e() as ClientConfigCache).getAppId()
            return appId
        }

        /**
         * Looks for the api key in this order: the per-package AppInfo cache, the newer meta-data
         * key, the legacy "api_key" and then the stored APP_APIKEY. A non-empty result is cached
         * for the package, so later calls return at the first step.
         */
        @JvmStatic
        fun getApiKey(): String? {
            if (!TextUtils.isEmpty("")) {
                return ""
            }
            val runtime = PushRuntime.core
            val cache = runtime.e() as ClientConfigCache
            val infoMap = ClientConfigCache.appInfoCache
            var info = infoMap[runtime.c().packageName] as AppInfo?
            if (info != null) {
                val cachedApiKey = info.apiKey
                if (!TextUtils.isEmpty(cachedApiKey)) {
                    return cachedApiKey
                }
            }
            val store = cache.store
            val context = store.context as Context
            val packageName = context.packageName
            val metaValue = ManifestUtility.getMetaValue(context, packageName, "com.vivo.push.api_key")
            var apiKey: String? = if (metaValue != null) {
                metaValue.toString()
            } else {
                val legacyValue = ManifestUtility.getMetaValue(context, packageName, "api_key")
                if (legacyValue != null) {
                    legacyValue.toString()
                } else {
                    ""
                }
            }
            if (TextUtils.isEmpty(apiKey)) {
                apiKey = store.getString("APP_APIKEY", "")
            }
            // Remember the resolved key for this package
            if (!TextUtils.isEmpty(apiKey)) {
                if (info == null) {
                    // Creates the cache entry the first time a key is found for this package.
                    info = AppInfo()
                }
                info.apiKey = apiKey
                infoMap[runtime.c().packageName] = info
            }
            return apiKey
        }

        /**
         * Creates the shared instance once under the class lock, using the application context.
         * ready stays false, so the first ensureInitialized call starts the manager again.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushHelper {
            if (instance == null) {
                val applicationContext = context.applicationContext
                instance = PushHelper().apply {
                    holder = ContextUtil.resolve(applicationContext)
                    PushRuntime.core.a(applicationContext)
                    PushClientManager.getInstance().init(applicationContext)
                }
            }
            return instance!!
        }
    }
}
