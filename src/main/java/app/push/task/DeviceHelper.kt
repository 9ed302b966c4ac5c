/*
 * Collects unrelated platform helpers behind one open class that implements several provider
 * interfaces, each method a thin call into an Android or library API. Instance methods query
 * camcorder profiles, create, configure and start a MediaCodec, separate markdown blocks and look
 * up a KeyFactory. Others read the elapsed clock, build a per-priority schedule config and
 * Java-serialize a list to Base64. The companion holds stateless helpers for length-prefixed
 * protocol name encoding, codec creation by name, Bundle marshalling to Parcel bytes and a VM-name
 * check, plus a volatile shared instance.
 */
package app.push.task

import app.util.SystemInfo

import app.input.KeyEventDispatcher

import android.media.CamcorderProfile
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.os.Trace
import android.util.Base64
import android.view.Surface

import app.camcorder.CamcorderProfileProvider
import app.codec.CodecAdapter
import app.codec.CodecAdapterFactory
import app.codec.CodecInfo
import app.crypto.EngineFactory
import app.inject.ConfigProvider
import app.markdown.MarkdownBuilder
import app.markdown.MarkdownVisitor
import app.media.CodecRequest
import app.pipeline.Step
import app.pipeline.StepMapper
import app.scheduling.PriorityScheduleConfig
import app.scheduling.ScheduleEntry
import app.scheduling.ScheduleFlag
import app.service.DeviceComponent
import app.time.ElapsedClock

import app.parcel.BundleMapper

import app.push.util.MediaCodecAdapter

import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.time.WallTimeClock
import com.xiaomi.push.service.Y_2

import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.IOException
import java.io.ObjectOutputStream
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import okhttp3.Protocol
import okio.Buffer

import org.commonmark.node.Node

/**
 * Has no instance fields, and each interface method is implemented directly here.
 */
open class DeviceHelper : CamcorderProfileProvider, DeviceComponent, ConfigProvider, ElapsedClock, CodecAdapterFactory, EngineFactory, StepMapper {
    override fun getCamcorderProfile(cameraId: Int, quality: Int): CamcorderProfile {
        return CamcorderProfile.get(cameraId, quality)
    }

    /**
     * Creates the codec, configures it with the request's format, surface and crypto, starts it,
     * and wraps it with the request's key event dispatcher. On an IOException or RuntimeException
     * at any step, a codec that was already created is released before the exception is rethrown,
     * so a failure after creation does not leave it unreleased.
     */
    @Throws(IOException::class)
    override fun configureAndStartCodec(request: CodecRequest): CodecAdapter {
        var codec: MediaCodec? = null
        try {
            codec = createCodec(request)
            Trace.beginSection("configureCodec")
            val surface: Surface? = request.surface as Surface?
            var createFlags = 0
            // All three conditions must hold. A null surface on its own still configures with
            // flags 0 and no surface.
            if (surface == null && (request.codecInfo as CodecInfo).detachedSurfaceSupported && SystemInfo.sdkInt >= 35) {
                // Configure without an output surface
                createFlags = createFlags or 8
            }
            codec!!.configure(request.format as MediaFormat?, surface, request.crypto as MediaCrypto?, createFlags)
            Trace.endSection()
            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()
            // From here on the adapter holds the started codec, and this method no longer releases
            // it.
            return MediaCodecAdapter(codec, request.keyEventDispatcher as KeyEventDispatcher?)
        } catch (e: IOException) {
            codec?.release()
            throw e
        } catch (e: RuntimeException) {
            codec?.release()
            throw e
        }
    }

    /**
     * A newline is added only between blocks. When the node has a following sibling, H is called
     * and a newline is appended, so the last block in its parent gets no trailing newline.
     */
    fun blockEnd(visitor: MarkdownVisitor, node: Node) {
        val renderer = visitor as Y_2
        if (node.next != null) {
            renderer.H()
            (renderer.e as MarkdownBuilder).append('\n')
        }
    }

    fun blockStart(visitor: MarkdownVisitor, node: Node?) {
        val renderer = visitor as Y_2
        renderer.H()
    }

    /**
     * A null provider uses the platform's provider search, and a given provider is asked directly.
     * Either way an unknown algorithm throws NoSuchAlgorithmException.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getKeyFactory(algorithm: String, provider: Provider?): Any? {
        return if (provider == null) {
            KeyFactory.getInstance(algorithm)
        } else {
            KeyFactory.getInstance(algorithm, provider)
        }
    }

    /**
     * Maps each step to itself.
     */
    override fun identity(step: Step): Step {
        return step
    }

    /**
     * Milliseconds since boot, including deep sleep, and unaffected by wall-clock changes.
     */
    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * Builds one schedule entry per Priority: DEFAULT (30000, 86400000), HIGHEST (1000,
     * 86400000) and VERY_LOW (86400000, 86400000, only when the device is idle).
     */
    override fun get(): Any? {
        // The returned config is paired with a wall clock, not the elapsed clock this class
        // provides.
        val clock = WallTimeClock()
        val configs : HashMap<Priority?, ScheduleEntry?> = HashMap<Priority?, ScheduleEntry?>()
        // The DEFAULT and HIGHEST entries share this one empty flag set.
        val flags : Set<ScheduleFlag> = Collections.emptySet<ScheduleFlag>()
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        val defaultEntry = ScheduleEntry(30000L, 86400000L, flags)
        configs!!.put(Priority.DEFAULT, defaultEntry)
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        val highestEntry = ScheduleEntry(1000L, 86400000L, flags)
        configs.put(Priority.HIGHEST, highestEntry)
        if (flags == null) {
            throw NullPointerException("Null flags")
        }
        // VERY_LOW gets its own unmodifiable one-flag set, separate from the shared empty set.
        val idleFlags : Set<ScheduleFlag> = Collections.unmodifiableSet(HashSet<ScheduleFlag>(Arrays.asList(ScheduleFlag.DEVICE_IDLE)))
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        val veryLowEntry = ScheduleEntry(86400000L, 86400000L, idleFlags)
        configs.put(Priority.VERY_LOW, veryLowEntry)
        // This compares sizes only. Adding a Priority constant without adding an entry above
        // makes this throw.
        if (configs.keys.size < Priority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any?, Any?>()
        return PriorityScheduleConfig(clock, configs)
    }


    /**
     * Applies Java serialization to the whole list, so the list and every element must be
     * Serializable. A NotSerializableException or any other IOException is rethrown wrapped in a
     * RuntimeException. Base64.DEFAULT inserts line breaks into the output.
     */
    fun serializeToBase64(objects: List<Any>): String {
        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(objects)
            objectOutputStream.flush()
            Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    override fun hasCamcorderProfile(cameraId: Int, quality: Int): Boolean {
        return CamcorderProfile.hasProfile(cameraId, quality)
    }
    /**
     * Volatile makes a write to instance visible to every thread that reads it afterwards, and the
     * helpers below keep no state of their own.
     */
    companion object {
        // Shared instance
        @JvmField
        @Volatile
        var instance: DeviceHelper? = null

        /**
         * HTTP_1_0 is dropped by identity, and the rest keep their order: [HTTP_1_0, HTTP_1_1,
         * HTTP_2] gives ["http/1.1", "h2"]. Elements must be Protocol values. Any other type
         * throws ClassCastException, and a null element throws NullPointerException in the second
         * loop.
         */
        @JvmStatic
        fun toProtocolNames(protocols: List<*>): ArrayList<String?> {
            val kept = ArrayList<Protocol?>()
            for (next in protocols) {
                if (next !== Protocol.HTTP_1_0) {
                    kept.add(next as Protocol?)
                }
            }
            val names: ArrayList<String?> = ArrayList<String?>(kept.size)
            for (protocol in kept) {
                names.add(protocol!!.toString())
            }
            return names
        }

        /**
         * Each name becomes one length byte followed by its UTF-8 bytes. For example, [HTTP_1_1,
         * HTTP_2] gives 8, "http/1.1", 2, "h2", 12 bytes in all. The length byte is the character
         * count, which equals the byte count for ASCII names like these, and readByteArray drains
         * the buffer.
         */
        @JvmStatic
        @Throws(EOFException::class)
        fun encodeProtocolNames(protocols: List<*>): ByteArray? {
            val buffer = Buffer()
            val names = toProtocolNames(protocols)
            for (name in names) {
                buffer.writeByte(name!!.length)
                buffer.writeUtf8(name)
            }
            return buffer.readByteArray(buffer.size)
        }

        /**
         * Creates the codec by its exact name from the request's codec info, inside a trace
         * section named after that codec.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(request: CodecRequest): MediaCodec? {
            val codecName = (request.codecInfo as CodecInfo).name
            Trace.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            Trace.endSection()
            return codec
        }

        /**
         * Each item becomes a Bundle through the mapper. The list goes under key "c" and the
         * timestamp under "d" of one outer Bundle, which is written to a pooled Parcel and
         * marshalled. The Parcel is recycled only after marshall has returned its bytes.
         */
        @JvmStatic
        fun toParcelBytes(timestamp: Long, items: List<*>): ByteArray? {
            val mapper = BundleMapper(3)
            val bundles = ArrayList<Bundle?>(items.size)
            val it: Iterator<*> = items.iterator()
            while (it.hasNext()) {
                bundles.add(mapper.toBundle(it.next()))
            }
            val bundle = Bundle()
            bundle.putParcelableArrayList("c", bundles)
            bundle.putLong("d", timestamp)
            val parcel = Parcel.obtain()
            parcel.writeBundle(bundle)
            val bytes = parcel.marshall()
            parcel.recycle()
            return bytes
        }
        /**
         * True only when the java.vm.name property equals "Dalvik" exactly, and a missing property
         * gives false.
         */
        @JvmStatic
        val isDalvik: Boolean
            get() = "Dalvik" == System.getProperty("java.vm.name")
    }
}
