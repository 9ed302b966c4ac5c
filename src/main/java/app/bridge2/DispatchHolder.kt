/*
 * Packs many unrelated callback, provider and registry roles into one class. The integer kind
 * chosen at construction picks the role, and two untyped slots, primary and secondary, hold that
 * role's state. Each constructor sets kind and fills the slots with what its role later casts them
 * to: per-camera surface support, encoder profile overrides, caption formats and outputs, gradient
 * colors and stops, constructor and wrapper registries, a list of count entries, or the targets of
 * a callback. Interface methods such as onSuccess, onCallback and handleResult branch on kind,
 * while role-specific methods cast the slots directly, so calling a method on an instance built
 * for another role fails at the cast. The lazily created singleton from getInstance serves the
 * count-entry methods and the preference read and write pair.
 */
package app.bridge2

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.util.Size
import android.util.SparseIntArray
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.Logger
import androidx.camera.core.impl.AttachedSurfaceInfo
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.EncoderProfilesProxy
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.utils.MainThreadAsyncHandler
import androidx.camera.core.impl.utils.futures.FutureCallback
import androidx.camera.core.internal.utils.SizeUtil
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import androidx.core.app.ActivityCompat
import app.bridge.ResultCallback
import app.bridge.SdkUtils
import app.bridge.ShareStats
import app.bridge.ShareCore
import app.camera2.SurfaceCombinationSupport
import app.cameracompat.CameraManagerAccess
import app.camerahelp.CameraCache
import io.flutter.plugin.common.MethodChannel
import app.channel.FocusChecker
import app.channel.MessageDecoder
import io.flutter.plugin.common.MethodCall
import app.check.nonOptional
import app.codec.CodecHolder
import app.collect.ItemSource
import app.collect.ListCopies
import app.dispatch.EmojiGlyph
import app.dispatch.EmojiGlyphSpan
import app.dispatch.EmojiSpannable
import app.dispatch.SpanCallback
import app.encoder.Encoder
import app.encoder.EncoderConfigs
import app.encoder.EncoderInfo
import app.encoder.InvalidConfigException
import app.encoderinfo.EncoderInfoFinder
import app.extract.CaptionReader
import app.extract.SampleTarget
import app.extract.SeekInfo
import app.extract.TrackSink
import app.format.DecodeStrategy
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import app.imaging.Dimension
import app.media.MimeTypeUtil
import app.media.TrackFormat
import app.media.TrackFormatBuilder
import app.mediatrack.TrackFormats
import app.mediautil.Checks
import app.mediautil.ParsableBytes
import io.flutter.plugin.common.BinaryMessenger
import app.permissions.PermissionRequester
import app.permissionsetup.PermissionSupport
import app.permissionutil.PermissionUtils
import app.playback.LoaderTask
import app.playback.PlaybackLoader
import app.plugin.ConfigGeneration
import app.plugin.PendingResult
import app.prefs.PrefStore
import app.primitives.ConstructorEntry
import app.primitives.ConstructorKey
import app.primitives.RegistryState
import app.primitives.WrapperEntry
import app.recorder.EncoderSession
import app.recorder.RecorderDefaults
import app.recorder.VideoRecorder
import app.registry.Registry
import app.registry.RegistryEntry
import app.rest.BodyConverter
import app.rest.Failures
import app.rest.RestCall
import app.rest.RestCallback
import app.rest.RestResponse
import app.sampling.SampleBuffer
import app.securestorage.AuthCallback
import app.securestorage.SecureStore
import app.upload.UploadManager
import app.sharing.ShareSession
import app.support.ConfigQueue
import app.support.TextDeserializer
import app.textformat.TextFormat
import app.trackid.TrackIdGenerator
import app.videoutil.VideoConfigUtil
import com.mob.MobSDK
import com.mob.tools.utils.ResHelper
import com.mob.tools.utils.SharePrefrenceHelper
import com.xiaomi.push.service.j0_2
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Unchecked casts are suppressed because every slot is read back through generic casts such as
 * HashMap<String, SurfaceCombinationSupport> or Array<SampleTarget?>.
 */
@Suppress("UNCHECKED_CAST")
class DispatchHolder :
    SpanCallback, FutureCallback<Any?>, ResultCallback,
    FocusChecker, EncoderProfilesProvider, TrackSink, Callback, Registry, AuthCallback,
    BodyConverter, CameraDeviceSurfaceManager, MethodChannel.MethodCallHandler {

    // Selects which of the merged roles this instance plays.
    val kind: Int
    /**
     * First slot of role state. Its type depends on kind: for example a Context for kinds 12 and
     * 24, a map of camera ids for kind 23, an IntArray of colors for kind 17, or a callback target
     * for the forwarding roles.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot of role state. It is null for roles that need only one value, and the lazy
     * roles, such as snapshot, fill it on first use.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Stores both slots as given. The kind-switching methods later read them back, for example an
     * EncoderSession and a VideoRecorder for kind 2 in onSuccess, or a ConfigGeneration and a
     * ConfigQueue for kind 4 in handleResult.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Leaves both slots null, and the flag is not stored. getInstance builds the singleton this
     * way and then assigns the slots itself.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Same effect as the three-argument constructor with the slot arguments in the opposite order;
     * the flag is not stored.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Sets up the permission channel role for onMethodCall: the Context serves service checks and
     * the settings screen, and the requester tracks the current activity, pending counts and
     * results. Neither support nor sdkUtils is kept.
     */
    constructor(context: Context, support: PermissionSupport, requester: PermissionRequester, sdkUtils: SdkUtils) {
        kind = 24
        primary = context
        secondary = requester
    }

    /**
     * Reading the characteristics can throw CameraAccessException, which leaves the constructor,
     * so no kind 7 instance exists without characteristics in primary and the id in secondary.
     */
    @Throws(CameraAccessException::class)
    constructor(manager: CameraManager, cameraId: String) {
        kind = 7
        secondary = cameraId
        primary = manager.getCameraCharacteristics(cameraId)
    }

    /**
     * Each caption format gets one output slot at the same index. All slots start null until
     * buildCaptions fills them, and parseAtom hands the same array to CaptionReader.
     */
    constructor(formats: List<*>) {
        kind = 13
        primary = formats
        secondary = arrayOfNulls<SampleTarget>(formats.size)
    }

    /**
     * Picks the slot contents by kind. Kinds 11 and 20 get a single map in primary with secondary
     * null, which is the state snapshot expects. Kind 15 gets two sparse int arrays, and every
     * other kind gets two maps.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> primary = HashMap<Any?, Any?>()
            15 -> {
                primary = SparseIntArray()
                secondary = SparseIntArray()
            }
            20 -> primary = HashMap<Any?, Any?>()
            else -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
            }
        }
    }

    constructor(state: RegistryState) {
        kind = 6
        // Both maps are copied, so later registerConstructor and registerWrapper calls change only
        // this holder and never the passed-in state.
        primary = HashMap(state.constructors)
        secondary = HashMap(state.wrappers)
    }

    /**
     * Wraps an encoder profile provider. Secondary stays null unless an extra-quality quirk
     * applies, and getProfile consults secondary before the provider, so any map stored here
     * overrides the provider key by key.
     */
    constructor(cameraInfo: CameraInfoInternal, provider: EncoderProfilesProvider, quirks: Quirks) {
        kind = 9
        primary = provider
        val quirkList = quirks.getAll(ExtraSupportedQualityQuirk::class.java)
        if (!quirkList.isEmpty()) {
            var extraProfiles: Map<Int, EncoderProfilesProxy>? = null
            // Exactly one quirk of this type is expected; checkState fails otherwise.
            nonOptional.checkState(quirkList.size == 1, null)
            // Only one device brand and model get computed overrides. Every other device with the
            // quirk stores an empty map, which overrides nothing.
            if ("motorola".equals(Build.BRAND, ignoreCase = true) &&
                "moto c".equals(Build.MODEL, ignoreCase = true)
            ) {
                // Only camera id "1" lacking a profile for quality key 4 is handled. The first
                // video profile under key 1 becomes the source for a synthesized 480p profile.
                if ("1" == cameraInfo.cameraId && !provider.hasProfile(4)) {
                    val defaultProfiles = provider.getAll(1)
                    val videoProfile: EncoderProfilesProxy.VideoProfileProxy? =
                        if (defaultProfiles != null && !defaultProfiles.videoProfiles.isEmpty())
                            defaultProfiles.videoProfiles[0]
                        else
                            null
                    if (videoProfile != null) {
                        val spec = VideoConfigUtil.toVideoSpec(videoProfile)
                        var encoderInfo: EncoderInfo? = null
                        try {
                            // An invalid config only logs a warning, and the bitrate range then
                            // falls back to the recorder default.
                            encoderInfo = EncoderInfoFinder.find(EncoderConfigs.fromSpec(spec), null)
                        } catch (e: InvalidConfigException) {
                            Logger.w("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e)
                        }
                        val bitrateRange =
                            if (encoderInfo != null) encoderInfo.supportedBitrateRange() else RecorderDefaults.defaultBitrateRange
                        val resolution480p = SizeUtil.RESOLUTION_480P
                        // Bit depth and frame rate are each passed as both source and target, so
                        // resolution is the only pair that differs when the source bitrate is
                        // scaled toward 480p within bitrateRange.
                        val bitrate = VideoConfigUtil.scaleBitrate(
                            videoProfile.bitrate,
                            videoProfile.bitDepth,
                            videoProfile.bitDepth,
                            videoProfile.frameRate,
                            videoProfile.frameRate,
                            resolution480p.width,
                            videoProfile.width,
                            resolution480p.height,
                            videoProfile.height,
                            bitrateRange
                        )
                        // Keeps every field of the source video profile except the bitrate and the
                        // width and height, which become the scaled value and the 480p size.
                        val scaledProfile = EncoderProfilesProxy.VideoProfileProxy.create(
                            videoProfile.codec,
                            videoProfile.mediaType,
                            bitrate,
                            videoProfile.frameRate,
                            resolution480p.width,
                            resolution480p.height,
                            videoProfile.profile,
                            videoProfile.bitDepth,
                            videoProfile.chromaSubsampling,
                            videoProfile.hdrFormat
                        )
                        // The non-null assertion holds because videoProfile is only non-null when
                        // defaultProfiles was non-null.
                        val scaledProfiles = EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(
                            defaultProfiles!!.defaultDurationSeconds,
                            defaultProfiles.recommendedFileFormat,
                            defaultProfiles.audioProfiles,
                            Collections.singletonList(scaledProfile)
                        )
                        val profileMap = HashMap<Int, EncoderProfilesProxy>()
                        extraProfiles = profileMap
                        // Key 4 always receives the synthesized profile.
                        profileMap[4] = scaledProfiles
                        val sourceSize = Size(videoProfile.width, videoProfile.height)
                        // Key 1 is replaced too only when 480p covers more pixels than the source.
                        // For example, a 352x288 source (101376 pixels) against 640x480 (307200)
                        // maps both keys.
                        if (SizeUtil.getArea(resolution480p) > SizeUtil.getArea(sourceSize)) {
                            profileMap[1] = scaledProfiles
                        }
                    }
                }
            } else {
                extraProfiles = Collections.emptyMap()
            }
            // extraProfiles stays null when the device matched but the camera or profile
            // conditions did not; secondary then stays null and every lookup goes to the provider.
            if (extraProfiles != null) {
                secondary = HashMap(extraProfiles)
            }
        }
    }

    /**
     * Kind 12 keeps only a Context in primary.
     */
    constructor(context: Context) {
        kind = 12
        primary = context
    }

    /**
     * Builds one SurfaceCombinationSupport per camera id, keyed by id in primary, with every one
     * sharing the single CameraCache held in secondary. A failure while building any entry
     * propagates out of the constructor.
     */
    @Throws(CameraUnavailableException::class)
    constructor(context: Context, cameraManager: Any?, cameraIds: Set<*>) {
        kind = 23
        val cache = CameraCache()
        primary = HashMap<String, SurfaceCombinationSupport>()
        secondary = cache
        // A manager that is already a CameraManagerAccess is reused; anything else, including
        // null, is replaced by one created for the context on the main-thread handler.
        val managerAccess = if (cameraManager is CameraManagerAccess) cameraManager
        else CameraManagerAccess.from(context, MainThreadAsyncHandler.getInstance())
        for (cameraId in cameraIds as Set<String>) {
            (primary as HashMap<String, SurfaceCombinationSupport>)[cameraId] =
                SurfaceCombinationSupport(context, cameraId, managerAccess, secondary as CameraCache)
        }
    }

    /**
     * Pairs each color with the stop position at the same index. positions needs at least as many
     * entries as colors, and elements must already be Int and Float, or the copy fails part way.
     */
    constructor(colors: ArrayList<*>, positions: ArrayList<*>) {
        kind = 17
        val size = colors.size
        primary = IntArray(size)
        secondary = FloatArray(size)
        for (i in 0 until size) {
            (primary as IntArray)[i] = colors[i] as Int
            (secondary as FloatArray)[i] = positions[i] as Float
        }
    }

    /**
     * Two colors get evenly placed stops at 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) {
        kind = 17
        primary = intArrayOf(startColor, endColor)
        secondary = floatArrayOf(0.0f, 1.0f)
    }

    /**
     * Three colors get stops at 0, 0.5 and 1, so the center color sits midway.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) {
        kind = 17
        primary = intArrayOf(startColor, centerColor, endColor)
        secondary = floatArrayOf(0.0f, 0.5f, 1.0f)
    }

    /**
     * Keeps a copy of the items from ListCopies together with the given index array, without
     * copying the indices.
     */
    constructor(items: ItemSource, indices: IntArray) {
        kind = 10
        primary = ListCopies.copyOf(items)
        secondary = indices
    }

    /**
     * Returns true in every case. Spans whose flags include bit 4 are skipped, so flags 5 (5 and 4
     * equals 4) adds nothing. The text is wrapped only on the first applied span, reusing it if it
     * is already Spannable and otherwise copying it into a SpannableString, so text with no
     * applied spans leaves getResult null.
     */
    override fun applySpan(cs: CharSequence, start: Int, end: Int, span: EmojiGlyph): Boolean {
        if ((span.flags and 4) > 0) {
            return true
        }
        if (primary as EmojiSpannable? == null) {
            primary = EmojiSpannable(if (cs is Spannable) cs else SpannableString(cs))
        }
        val glyphSpan = EmojiGlyphSpan(span)
        (primary as EmojiSpannable).setSpan(glyphSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * Kind 4 drops the finished config generation from the queue. Every other kind decodes the
     * result with the codec reached through secondary and sends it back through the BinaryReply in
     * primary.
     */
    override fun handleResult(result: Any?) {
        when (kind) {
            4 -> {
                val configQueue = secondary as ConfigQueue
                val pending = configQueue.pending as ConcurrentLinkedQueue<*>
                val generation = primary as ConfigGeneration
                pending.remove(generation)
                if (!(configQueue.pending as ConcurrentLinkedQueue<*>).isEmpty()) {
                    Log.e("SettingsChannel", "The queue becomes empty after removing config generation " + generation.generation)
                }
            }
            else -> (primary as BinaryMessenger.BinaryReply).reply(
                (((secondary as j0_2).c as CodecHolder).codec as MessageDecoder).decode(result)
            )
        }
    }

    /**
     * Runs under the list's lock, like the other count-entry methods. The probe has only a name
     * set, so lookup relies on CountEntry's equals; a missing name returns 0.
     */
    fun getCount(element: String): Int {
        val entries = secondary as ArrayList<CountEntry>
        synchronized(entries) {
            val countEntry = CountEntry()
            countEntry.name = element
            if (entries.contains(countEntry)) {
                for (entry in entries) {
                    if (entry == countEntry) {
                        return entry.count
                    }
                }
                return 0
            }
            return 0
        }
    }

    /**
     * Reads the whole body into a string first, which consumes it, then decodes that text with the
     * deserializer's format using the strategy in primary.
     */
    override fun convert(value: Any): Any? {
        val content = value as ResponseBody
        val deserializer = secondary as TextDeserializer
        val strategy = primary as DecodeStrategy
        val text = content.string()
        return (deserializer.format as TextFormat).decode(strategy, text)
    }

    /**
     * A missing key reads as an empty string.
     */
    @Synchronized
    fun readExtra(key: Int): String? {
        // The int key is mapped to a preference name by I0_2.B, the same mapping writeExtra uses,
        // so both reach the same private preferences file. Synchronization on the instance orders
        // reads after writes made through this holder.
        return (primary as Context).getSharedPreferences("mipush_extra", Context.MODE_PRIVATE)
            .getString(androidx.fragment.app.I0_2.B(key), "")
    }

    /**
     * Stores through apply, so the value is written to disk asynchronously; readExtra on this
     * holder still sees it at once.
     */
    @Synchronized
    fun writeExtra(key: Int, value: String) {
        val sharedPreferences = (primary as Context).getSharedPreferences("mipush_extra", Context.MODE_PRIVATE)
        val prefKey = androidx.fragment.app.I0_2.B(key)
        sharedPreferences.edit().putString(prefKey, value).apply()
    }

    /**
     * Any existing entry is removed and a fresh one with count 0 is appended, so re-adding a name
     * resets its count and moves it to the end of the list.
     */
    fun addEntry(element: String) {
        val entries = secondary as ArrayList<CountEntry>
        synchronized(entries) {
            val countEntry = CountEntry()
            countEntry.count = 0
            countEntry.name = element
            if (entries.contains(countEntry)) {
                entries.remove(countEntry)
            }
            entries.add(countEntry)
        }
    }

    /**
     * Goes through getProfile, so quirk overrides win over the wrapped provider.
     */
    override fun getAll(quality: Int): EncoderProfilesProxy? {
        return getProfile(quality)
    }

    /**
     * Null until applySpan has applied at least one span.
     */
    override fun getResult(): Any? {
        return primary as EmojiSpannable?
    }

    /**
     * Requires at least one new use case and a known camera id; either failure throws, unlike
     * transformSurfaceConfig, which returns null for an unknown id.
     */
    override fun getSuggestedStreamSpecs(
        cameraMode: Int,
        cameraId: String,
        existingSurfaces: List<AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean,
        hasVideoCapture: Boolean
    ): Pair<Map<UseCaseConfig<*>, StreamSpec>, Map<AttachedSurfaceInfo, StreamSpec>> {
        nonOptional.checkArgument(
            !newUseCaseConfigsSupportedSizeMap.isEmpty(),
            "No new use cases to be bound."
        )
        val combinationSupport = (primary as HashMap<String, SurfaceCombinationSupport>)[cameraId]
            ?: throw IllegalArgumentException("No such camera id in supported combination list: $cameraId")
        return combinationSupport.suggestStreamSpecs(
            cameraMode,
            existingSurfaces,
            newUseCaseConfigsSupportedSizeMap,
            isPreviewStabilizationOn,
            hasVideoCapture
        )
    }

    /**
     * The lock covers only the membership check; a present name falls through to return true.
     */
    fun containsEntry(element: String): Boolean {
        val entries = secondary as ArrayList<CountEntry>
        synchronized(entries) {
            val countEntry = CountEntry()
            countEntry.name = element
            if (!entries.contains(countEntry)) {
                return false
            }
        }
        return true
    }

    /**
     * True when either an override or the wrapped provider has a profile for the quality.
     */
    override fun hasProfile(quality: Int): Boolean {
        return getProfile(quality) != null
    }

    /**
     * A present name has its existing entry incremented and moved to the end. An absent name gets
     * a fresh entry whose count goes from 0 to 1 before it is added. For example, calling this
     * twice on a new name leaves one entry with count 2.
     */
    fun incrementEntry(element: String) {
        val entries = secondary as ArrayList<CountEntry>
        synchronized(entries) {
            var countEntry = CountEntry()
            countEntry.name = element
            if (entries.contains(countEntry)) {
                for (existing in entries) {
                    if (countEntry == existing) {
                        countEntry = existing
                        break
                    }
                }
            }
            countEntry.count = countEntry.count + 1
            entries.remove(countEntry)
            entries.add(countEntry)
        }
    }

    /**
     * Removing an absent name changes nothing.
     */
    fun removeEntry(element: String) {
        val entries = secondary as ArrayList<CountEntry>
        synchronized(entries) {
            val countEntry = CountEntry()
            countEntry.name = element
            if (entries.contains(countEntry)) {
                entries.remove(countEntry)
            }
        }
    }

    /**
     * Needs at least 9 bytes: two 4-byte ints and one unsigned byte. Only when the country code,
     * user identifier and type code all match the fixed values is the rest passed to CaptionReader
     * with the outputs array. With fewer bytes nothing is read.
     */
    fun parseAtom(containerSize: Long, wrapper: ParsableBytes) {
        if (wrapper.bytesLeft() >= 9) {
            val countryCode = wrapper.readInt()
            val userIdentifier = wrapper.readInt()
            val dataTypeCode = wrapper.readUnsignedByte()
            if (countryCode == 434 && userIdentifier == 1195456820 && dataTypeCode == 3) {
                CaptionReader.consume(containerSize, wrapper, secondary as Array<SampleTarget?>)
            }
        }
    }

    /**
     * For each caption format, takes a fresh id, asks the sink for a track of type 3 and publishes
     * a format copied from the input. The track is stored at the same index for parseAtom to write
     * into.
     */
    fun buildCaptions(extractorOutput: TrackSink, idGenerator: TrackIdGenerator) {
        val outputs = secondary as Array<SampleTarget?>
        for (trackIndex in outputs.indices) {
            idGenerator.nextId()
            idGenerator.ensureInitialized()
            val track = extractorOutput.getTrack(idGenerator.trackId, 3)
            val format = (primary as List<*>)[trackIndex] as TrackFormat
            val mimeType = format.sampleMimeType
            // Only the two closed-caption MIME types are accepted; any other type throws before a
            // track is published.
            Checks.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption MIME type provided: " + mimeType
            )
            val builder = TrackFormatBuilder()
            idGenerator.ensureInitialized()
            builder.id = idGenerator.formatId
            builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
            builder.selectionFlags = format.selectionFlags
            builder.language = format.language
            builder.accessibilityChannel = format.accessibilityChannel
            builder.initializationData = format.initializationData
            TrackFormats.publish(builder, track)
            outputs[trackIndex] = track
        }
    }

    /**
     * A key present in the override map wins even if its value is null; otherwise the wrapped
     * provider answers.
     */
    fun getProfile(key: Int): EncoderProfilesProxy? {
        val overrides = secondary as HashMap<Int, EncoderProfilesProxy>?
        if (overrides != null && overrides.containsKey(key)) {
            return overrides[key]
        }
        return (primary as EncoderProfilesProvider).getAll(key)
    }

    /**
     * Copies primary into an unmodifiable map the first time and returns that same copy afterward,
     * so entries added to primary later do not show. Kinds whose constructor already set a HashMap
     * in secondary get that map back unchanged.
     */
    @Synchronized
    fun snapshot(): Map<*, *> {
        if (secondary as Map<*, *>? == null) {
            secondary = Collections.unmodifiableMap(HashMap(primary as HashMap<*, *>))
        }
        return secondary as Map<*, *>
    }

    /**
     * Kind 3 applies a server config map to stored preferences; every other kind runs the share
     * flow with value as a blocked flag. A null or empty map does nothing.
     */
    override fun onCallback(value: Any?) {
        when (kind) {
            3 -> {
                val result = value as HashMap<*, *>?
                val configSync = secondary as UploadManager
                if (result != null && !result.isEmpty()) {
                    try {
                        // A status of -200 logs the error text and stops, so none of the sections
                        // below are applied.
                        if (result.containsKey("status") &&
                            ResHelper.parseInt(result["status"].toString()) == -200
                        ) {
                            SdkUtils.getInstance()
                            val error = result["error"] as String?
                            SdkUtils.logDebugFormat(error)
                            return
                        }
                    } catch (th: Throwable) {
                        SdkUtils.getInstance()
                        SdkUtils.logDebugFormat(androidx.fragment.app.I0_2.l("get status", th))
                    }
                    // The status, timestamp and specurls sections each catch their own failures
                    // and log them, so one bad field does not stop the rest; the switchs and
                    // serpaths sections have no such guard.
                    try {
                        if (result.containsKey("timestamp")) {
                            val serverTime = ResHelper.parseLong(result["timestamp"].toString())
                            // Stores local time minus server time. For example, a local clock of
                            // 1000500 and a server timestamp of 1000000 store an offset of 500 ms.
                            val offset = System.currentTimeMillis() - serverTime
                            val store = configSync.prefs
                            (store.helper as SharePrefrenceHelper).putLong("service_time", offset)
                        }
                    } catch (th2: Throwable) {
                        SdkUtils.getInstance()
                        SdkUtils.logDebugFormat(androidx.fragment.app.I0_2.l("timestamp", th2))
                    }
                    try {
                        if (result.containsKey("specurls")) {
                            val specUrls = result["specurls"] as HashMap<*, *>?
                            if (specUrls != null && !specUrls.isEmpty()) {
                                val authUrl = specUrls["twitterAuthUrl"].toString()
                                (PrefStore.getInstance().helper as SharePrefrenceHelper).putString("twitter_auth_url", authUrl)
                            }
                        }
                    } catch (th3: Throwable) {
                        SdkUtils.getInstance()
                        SdkUtils.logDebugFormat(androidx.fragment.app.I0_2.l("specurls", th3))
                    }
                    // Each switch is stored as text; a missing key becomes the string "null"
                    // because toString is called on a null value.
                    if (result.containsKey("switchs")) {
                        val switches = result["switchs"] as HashMap<*, *>?
                        if (switches != null) {
                            val device = switches["device"].toString()
                            val share = switches["share"].toString()
                            val auth = switches["auth"].toString()
                            val backflow = switches["backflow"].toString()
                            val loginPlus = switches["loginplus"].toString()
                            val linkCard = switches["linkcard"].toString()
                            val store = configSync.prefs
                            (store.helper as SharePrefrenceHelper).putString("upload_device_info", device)
                            store.helper.putString("upload_share_content", share)
                            store.helper.putString("upload_user_info", auth)
                            store.helper.putString("trans_short_link", backflow)
                            store.helper.putString("open_login_plus", loginPlus)
                            store.helper.putString("open_sina_link_card", linkCard)
                        }
                    }
                    if (result.containsKey("serpaths")) {
                        val serverPaths = result["serpaths"] as HashMap<*, *>?
                        if (serverPaths != null) {
                            val defaultHost = serverPaths["defhost"].toString()
                            val defaultPort = serverPaths["defport"].toString()
                            // Ports 443 and 80 are left out of the base URL. For example, a
                            // default port of 8080 yields host:8080, while a port of 443 yields
                            // just the checked host.
                            if (!TextUtils.isEmpty(defaultHost) && !TextUtils.isEmpty(defaultPort)) {
                                if ("443" != defaultPort && "80" != defaultPort) {
                                    configSync.state.baseUrl = MobSDK.checkRequestUrl(defaultHost) + ":" + defaultPort
                                } else {
                                    configSync.state.baseUrl = MobSDK.checkRequestUrl(defaultHost)
                                }
                            }
                            val assignedPaths = HashMap<String, String>()
                            if (serverPaths.containsKey("assigns")) {
                                val assigns = serverPaths["assigns"] as HashMap<*, *>?
                                if (assigns != null && assigns.size != 0) {
                                    for (name in assigns.keys as Set<String>) {
                                        val assign = assigns[name] as HashMap<*, *>
                                        val host = assign["host"].toString()
                                        val port = assign["port"].toString()
                                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(host) &&
                                            !TextUtils.isEmpty(port)
                                        ) {
                                            assignedPaths[name] = "http://$host:$port"
                                        }
                                    }
                                    val server = configSync.state
                                    server.serverPaths = assignedPaths
                                    (server.prefs.helper as SharePrefrenceHelper).put("buffered_server_paths", assignedPaths)
                                    (primary as Handler).sendEmptyMessageDelayed(4, 600000L)
                                } else {
                                    val server = configSync.state
                                    server.serverPaths = null
                                    (server.prefs.helper as SharePrefrenceHelper).put("buffered_server_paths", null)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val blocked = value as Boolean
                val target = primary as ShareCore
                val session = secondary as ShareSession
                // Shares only when neither the session nor the incoming flag is blocked. Otherwise
                // the target is deferred with a new j0_2 built from the session and target.
                if (!session.blocked && !blocked) {
                    session.prepare()
                    val content = session.buildContent(target)
                    if (content != null) {
                        ShareStats.record(target, 3)
                        content.put("isLogEven", java.lang.Boolean.TRUE)
                        val listener = session.listener
                        if (listener != null) {
                            listener.onShare(target, content)
                        }
                        session.dispatch(session.host, target, content)
                        // Clearing the listener after dispatch means a listener is told about at
                        // most one share.
                        session.listener = null
                    }
                } else {
                    session.defer(target, j0_2(session, target, 7, false))
                }
            }
        }
    }

    /**
     * Passes the error straight to the wrapped auth callback.
     */
    override fun onError(error: Exception) {
        (primary as AuthCallback).onError(error)
    }

    /**
     * Fatal throwables are rethrown, and anything else thrown by the callback is only printed, so
     * it does not escape into the HTTP client's callback thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (primary as RestCallback).onFailure(secondary as RestCall, e)
        } catch (throwable: Throwable) {
            Failures.rethrowIfFatal(throwable)
            throwable.printStackTrace()
        }
    }

    /**
     * Answers permission channel calls with status codes 0 for denied, 1 for granted and 2 for not
     * applicable. A missing argument fails at the non-null assertion, and an argument that is not
     * an integer fails in parseInt.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val context = primary as Context?
        val notApplicable = 2
        val granted = 1
        val requester = secondary as PermissionRequester
        val denied = 0
        val method = call.method
        val arguments = call.arguments
        when (method) {
            "checkServiceStatus" -> {
                val serviceId = Integer.parseInt(arguments!!.toString())
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    result.error("PermissionHandler.ServiceManager", "Android context cannot be null.", null)
                } else if (serviceId != 3 && serviceId != 4 && serviceId != 5) {
                    if (serviceId == 21) {
                        val bluetoothState =
                            if ((context.getSystemService("bluetooth") as BluetoothManager).adapter.isEnabled) 1 else 0
                        result.success(bluetoothState)
                    } else if (serviceId == 8) {
                        val packageManager = context.packageManager
                        if (!packageManager.hasSystemFeature("android.hardware.telephony")) {
                            result.success(notApplicable)
                        } else {
                            // Phone counts as granted only when the device has telephony, a phone
                            // type other than 0, an activity that handles the call intent and SIM
                            // state 5. Any other SIM state gives denied.
                            val telephonyManager = context.getSystemService("phone") as TelephonyManager?
                            if (telephonyManager != null && telephonyManager.phoneType != 0) {
                                val intent = Intent("android.intent.action.CALL")
                                intent.data = Uri.parse("tel:123123")
                                // From API 33 the query takes a flags object from n_2.f(); older
                                // versions pass 0.
                                val callActivities = if (Build.VERSION.SDK_INT >= 33) {
                                    packageManager.queryIntentActivities(intent, io.flutter.plugin.platform.n_2.f())
                                } else {
                                    packageManager.queryIntentActivities(intent, 0)
                                }
                                if (callActivities.isEmpty()) {
                                    result.success(notApplicable)
                                } else if (telephonyManager.simState != 5) {
                                    result.success(denied)
                                } else {
                                    result.success(granted)
                                }
                            } else {
                                result.success(notApplicable)
                            }
                        }
                    } else if (serviceId == 16) {
                        result.success(granted)
                    } else {
                        result.success(notApplicable)
                    }
                } else {
                    val locationEnabled: Int
                    // From API 28 the location manager's enabled flag is used. Older versions read
                    // the secure location_mode setting, where a missing setting counts as
                    // disabled.
                    if (Build.VERSION.SDK_INT >= 28) {
                        val locationManager = context.getSystemService(LocationManager::class.java)
                        locationEnabled = if (locationManager != null) {
                            if (locationManager.isLocationEnabled) 1 else 0
                        } else {
                            0
                        }
                    } else {
                        locationEnabled = try {
                            if (Settings.Secure.getInt(context.contentResolver, "location_mode") != 0) 1 else 0
                        } catch (e2: Settings.SettingNotFoundException) {
                            e2.printStackTrace()
                            0
                        }
                    }
                    result.success(locationEnabled)
                }
            }
            "shouldShowRequestPermissionRationale" -> {
                val permission = Integer.parseInt(arguments!!.toString())
                val activity = requester.activity
                if (activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error(
                        "PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity.",
                        null
                    )
                    return
                }
                val names = PermissionUtils.getManifestNames(activity, permission)
                if (names == null) {
                    Log.d("permissions_handler", "No android specific permissions needed for: " + permission)
                    result.success(false)
                    return
                }
                if (names.isEmpty()) {
                    Log.d(
                        "permissions_handler",
                        "No permissions found in manifest for: " + permission + " no need to show request rationale"
                    )
                    result.success(false)
                    return
                }
                // Only the first manifest name for the permission is checked for rationale.
                val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(requester.activity!!, names[0] as String)
                result.success(showRationale)
                return
            }
            "checkPermissionStatus" -> {
                val status = requester.checkStatus(Integer.parseInt(arguments!!.toString()))
                result.success(status)
                return
            }
            "openAppSettings" -> {
                if (context == null) {
                    Log.d("permissions_handler", "Context cannot be null.")
                    result.error(
                        "PermissionHandler.AppSettingsManager",
                        "Android context cannot be null.",
                        null
                    )
                } else {
                    // Opens this app's details screen as a new task kept out of history and
                    // recents. Any exception while starting it answers false instead of an error.
                    try {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse("package:" + context.packageName)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        context.startActivity(intent)
                        result.success(true)
                    } catch (e3: Exception) {
                        result.success(false)
                    }
                }
            }
            "requestPermissions" -> {
                val requested = arguments as List<*>?
                val pendingResult = PendingResult(result)
                // Only one request runs at a time. A non-zero pending count rejects the call
                // before any state is reset.
                if (requester.pendingCount > 0) {
                    result.error(
                        "PermissionHandler.PermissionManager",
                        "A request for permissions is already running, please wait for it to finish before doing another request (note that you can request multiple permissions at the same time).",
                        null
                    )
                    return
                }
                if (requester.activity == null) {
                    Log.d("permissions_handler", "Unable to detect current Activity.")
                    result.error(
                        "PermissionHandler.PermissionManager",
                        "Unable to detect current Android Activity.",
                        null
                    )
                    return
                }
                // Resets the callback, the results map and the pending count for this run.
                requester.callback = pendingResult
                requester.results = HashMap()
                requester.pendingCount = 0
                val toRequest = ArrayList<String>()
                for (permission in requested as List<Int>) {
                    // Permissions already granted are recorded as 1 and never re-requested.
                    if (requester.checkStatus(permission) == 1) {
                        if (!requester.results.containsKey(permission)) {
                            requester.results[permission] = granted
                        }
                        continue
                    }
                    val names = PermissionUtils.getManifestNames(requester.activity, permission)
                    if (names != null && !names.isEmpty()) {
                        val sdkInt = Build.VERSION.SDK_INT
                        // Ids 16, 23 and 27, and ids 22, 24 and 34 on their minimum API levels,
                        // open a settings screen with request codes 209 to 214 instead of the
                        // runtime dialog. None of them adds to the pending count here.
                        if (permission == 16) {
                            requester.launchSpecialRequest(209, "android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                            continue
                        }
                        if (sdkInt >= 30 && permission == 22) {
                            requester.launchSpecialRequest(210, "android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                            continue
                        }
                        if (permission == 23) {
                            requester.launchSpecialRequest(211, "android.settings.action.MANAGE_OVERLAY_PERMISSION")
                            continue
                        }
                        if (sdkInt >= 26 && permission == 24) {
                            requester.launchSpecialRequest(212, "android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                            continue
                        }
                        if (permission == 27) {
                            requester.launchSpecialRequest(213, "android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")
                            continue
                        }
                        if (sdkInt >= 31 && permission == 34) {
                            requester.launchSpecialRequest(214, "android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
                            continue
                        }
                        // Ordinary permissions add all their manifest names, and the pending count
                        // rises by the number of names. For example, two names raise it by 2.
                        if (permission != 37 && permission != 0) {
                            toRequest.addAll(names as Collection<String>)
                            val pending = requester.pendingCount
                            requester.pendingCount = names.size + pending
                            continue
                        }
                        // Ids 37 and 0 request both calendar permissions, adding 2 to the count,
                        // when the requester allows it, and are denied otherwise.
                        if (requester.shouldRequestCalendar()) {
                            toRequest.add("android.permission.WRITE_CALENDAR")
                            toRequest.add("android.permission.READ_CALENDAR")
                            requester.pendingCount += 2
                            continue
                        }
                        requester.results[permission] = denied
                        continue
                    }
                    // Permissions without manifest names are denied, except id 22 below API 30,
                    // which is recorded as not applicable.
                    if (!requester.results.containsKey(permission)) {
                        requester.results[permission] = denied
                        if (permission == 22 && Build.VERSION.SDK_INT < 30) {
                            requester.results[permission] = notApplicable
                            continue
                        }
                        requester.results[permission] = denied
                    }
                }
                // The runtime dialog uses request code 24 and only appears when there is something
                // to ask for.
                if (toRequest.size > 0) {
                    ActivityCompat.requestPermissions(requester.activity, toRequest.toTypedArray(), 24)
                }
                val callback = requester.callback
                // With nothing pending, the collected results are sent at once; otherwise the
                // reply is left to requester.callback.
                if (callback != null && requester.pendingCount == 0) {
                    callback.result.success(requester.results)
                    return
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * A parse failure is reported through onFailure and stops there. Failures thrown by either
     * callback method are printed unless fatal, so at most one of onResponse and onFailure runs
     * per response.
     */
    override fun onResponse(call: Call, response: Response) {
        val callback = primary as RestCallback
        val restCall = secondary as RestCall
        val parsed: RestResponse = try {
            restCall.parseResponse(response)
        } catch (th: Throwable) {
            Failures.rethrowIfFatal(th)
            try {
                callback.onFailure(restCall, th)
            } catch (th2: Throwable) {
                Failures.rethrowIfFatal(th2)
                th2.printStackTrace()
            }
            return
        }
        try {
            callback.onResponse(restCall, parsed)
        } catch (th3: Throwable) {
            Failures.rethrowIfFatal(th3)
            th3.printStackTrace()
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            // On kind 2 a ready encoder cancels the pending release. It is released only if
            // cancelling succeeded and it is still the recorder's current video encoder; then the
            // stored session becomes the next one and the recorder restarts. A null encoder does
            // nothing.
            2 -> {
                val encoder = result as Encoder?
                val recorder = secondary as VideoRecorder
                Logger.d("Recorder", "VideoEncoder can be released: " + encoder)
                if (encoder != null) {
                    val future = recorder.releaseFuture
                    if (future != null && future.cancel(false)) {
                        val currentEncoder = recorder.videoEncoder
                        if (currentEncoder != null && currentEncoder === encoder) {
                            VideoRecorder.releaseEncoder(currentEncoder)
                        }
                    }
                    recorder.nextSession = primary as EncoderSession?
                    recorder.updateRecording(null)
                    recorder.restart(false)
                }
            }
            else -> {
                // On other kinds, biometric success builds the storage cipher from the
                // authenticated cipher. If that fails, the callback gets onError and onSuccess is
                // not called.
                val authResult = result as BiometricPrompt.AuthenticationResult
                val callback = primary as AuthCallback
                try {
                    val store = secondary as SecureStore
                    store.storageCipher = store.cipherProvider.create(store.source, authResult.cryptoObject.cipher)
                    Log.d("FlutterSecureStorage", "Biometric authentication succeeded")
                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e)
                    callback.onError(e)
                    return
                }
                callback.onSuccess(null)
            }
        }
    }

    /**
     * Clears only the first sparse array; secondary is untouched.
     */
    fun clearSparse() {
        (primary as SparseIntArray).clear()
    }

    /**
     * Overwrites any earlier entry for the class and returns this so registrations can be chained.
     */
    fun register(clazz: Class<*>, entry: RegistryEntry): DispatchHolder {
        (primary as HashMap<Class<*>, RegistryEntry>)[clazz] = entry
        return this
    }

    /**
     * A null entry throws. A key that is already present passes silently only when the two entries
     * are equal in both directions, so an asymmetric equals counts as a mismatch and throws.
     */
    @Throws(GeneralSecurityException::class)
    fun registerConstructor(constructorEntry: ConstructorEntry?) {
        val constructors = primary as HashMap<Any, Any>
        if (constructorEntry == null) {
            throw NullPointerException("primitive constructor must be non-null")
        }
        val key = ConstructorKey(constructorEntry.keyClass, constructorEntry.primitiveClass)
        if (constructors.containsKey(key)) {
            val existing = constructors[key] as ConstructorEntry
            if (!existing.equals(constructorEntry) || !constructorEntry.equals(existing)) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: $key"
                )
            }
            return
        }
        constructors[key] = constructorEntry
    }

    /**
     * Keyed by the wrapper's input class, with the same two-way equality rule as
     * registerConstructor.
     */
    @Throws(GeneralSecurityException::class)
    fun registerWrapper(wrapperEntry: WrapperEntry) {
        val wrappers = secondary as HashMap<Class<*>, Any>
        val inputClass = wrapperEntry.inputClass()
        if (wrappers.containsKey(inputClass)) {
            val existing = wrappers[inputClass] as WrapperEntry
            if (!existing.equals(wrapperEntry) || !wrapperEntry.equals(existing)) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveWrapper object or input class object for already existing object of type" + inputClass
                )
            }
            return
        }
        wrappers[inputClass] = wrapperEntry
    }

    /**
     * Posts the loader task to the loader's own handler instead of running it on the caller's
     * thread.
     */
    override fun scheduleUpdate() {
        val loader = secondary as PlaybackLoader
        loader.handler.post(LoaderTask(loader, 0))
    }

    /**
     * Only kind 25 prints the two dimensions; every other kind uses the default object text.
     */
    override fun toString(): String {
        return when (kind) {
            25 -> "ImageSize{width=" + (primary as Dimension?) + ", height=" + (secondary as Dimension?) + "}"
            else -> super.toString()
        }
    }

    /**
     * An unknown camera id yields null. A known id converts the format and size against that
     * camera's size definition for the format.
     */
    override fun transformSurfaceConfig(
        cameraMode: Int,
        cameraId: String,
        imageFormat: Int,
        size: Size
    ): SurfaceConfig? {
        val combinationSupport = (primary as HashMap<String, SurfaceCombinationSupport>)[cameraId]
        if (combinationSupport != null) {
            return SurfaceConfig.transformSurfaceConfig(
                cameraMode,
                imageFormat,
                size,
                combinationSupport.sizeDefinition(imageFormat)
            )
        }
        return null
    }

    /**
     * Seek information is ignored.
     */
    override fun ignoreEvent(seekInfo: SeekInfo) {}

    /**
     * Returns the same sample buffer for every track number and type.
     */
    override fun getTrack(number: Int, type: Int): SampleTarget {
        return primary as SampleBuffer
    }

    /**
     * Only logs; a failed release future changes no state.
     */
    override fun onFailure(t: Throwable) {
        Logger.d("Recorder", "Error in ReadyToReleaseFuture: " + t)
    }

    companion object {

        /**
         * Volatile so the double-checked read in getInstance sees a fully built holder.
         */
        @JvmField
        @Volatile
        var instance: DispatchHolder? = null

        /**
         * Double-checked locking creates at most one holder. It keeps the application context when
         * there is one, otherwise the given context, and later calls ignore their argument.
         */
        @JvmStatic
        fun getInstance(context: Context): DispatchHolder {
            if (instance == null) {
                synchronized(DispatchHolder::class.java) {
                    if (instance == null) {
                        val holder = DispatchHolder(0, false)
                        holder.secondary = ArrayList<CountEntry>()
                        holder.primary = context.applicationContext
                        if (holder.primary == null) {
                            holder.primary = context
                        }
                        instance = holder
                    }
                }
            }
            return instance!!
        }

        /**
         * For a positive sampleRate this counts only complete runs of sampleRate samples, because
         * the counter resets on reaching it and never exceeds it. For example, 7 samples at rate 3
         * give 2 and the leftover sample is dropped. With rate 0 every sample counts and the final
         * check adds one, so 4 samples give 5.
         */
        @JvmStatic
        fun countSegments(numSamples: Int, sampleRate: Int): Int {
            var counter = 0
            var segments = 0
            for (i in 0 until numSamples) {
                counter++
                if (counter == sampleRate) {
                    segments++
                    counter = 0
                } else if (counter > sampleRate) {
                    segments++
                    counter = 1
                }
            }
            return if (counter + 1 > sampleRate) segments + 1 else segments
        }
    }
}
