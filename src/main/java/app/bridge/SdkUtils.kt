/*
 * Gathers unrelated helpers behind one class. Instances answer several codec, player, crypto and
 * configuration interfaces, mostly with fixed values. The companion object holds static utilities:
 * hex and base64 decoding into okio ByteStrings, locating native libraries inside the app's base
 * and split APKs, and guarded logging. Both native-library helpers start from getApkPaths and open
 * each APK as a ZipFile to match entries laid out as lib, then an ABI directory, then the library
 * name. The logging helpers all go through the companion's logger, which getInstance assigns;
 * while it is null they do nothing.
 */
package app.bridge

import android.content.Context
import android.content.pm.ApplicationInfo
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.SeekMap
import codec.CodecChecker
import com.airbnb.lottie.value.Keyframe
import com.google.crypto.tink.subtle.EngineWrapper
import com.mob.tools.log.NLog
import configure.ConfigBuilder
import configure.ConfigCustomizer
import app.core.ServiceCore
import handlers.HandlerConfig
import handlers.PluginHandler
import hex.HexCodec
import app.push.util.IdProvider
import media.CodecInfoProvider
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.ByteString.Companion.toByteString
import player.PlayerCapabilities
import plugins.PluginConfig
import support.NativeLibraryEntry
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.Enumeration
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import javax.crypto.KeyAgreement

class SdkUtils : EngineWrapper<KeyAgreement>, CodecChecker, CodecInfoProvider, PlayerCapabilities, IdProvider,
    ConfigCustomizer {
    /**
     * Affects behaviour only in toString; no other member reads it.
     */
    @JvmField
    val type: Int

    constructor(type: Int) {
        this.type = type
    }

    /**
     * The configuration argument is not used; instances built this way always get type 23.
     */
    constructor(handlerConfig: HandlerConfig) {
        this.type = 23
    }

    override fun isSupported(): Boolean {
        return false
    }

    /**
     * Appends a new PluginHandler to the builder's plugin list on every call, so applying twice
     * adds two. builder must be a PluginConfig or the cast throws.
     */
    override fun apply(builder: ConfigBuilder) {
        val configBuilder = builder as PluginConfig
        val mPushConfiguration = PluginHandler()

        configBuilder.plugins.add(mPushConfiguration)
    }

    /**
     * index runs from 0 to getCodecCount() - 1 of the platform codec list.
     */
    override fun getCodecInfo(index: Int): MediaCodecInfo {
        return MediaCodecList.getCodecInfoAt(index)
    }

    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String?, provider: Provider?): KeyAgreement {
        if (provider == null) {
            return KeyAgreement.getInstance(algorithm)
        }
        return KeyAgreement.getInstance(algorithm, provider)
    }

    override fun canSetPlaybackSpeed(speed: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun getTrackInfo(): Keyframe<*> {
        throw IllegalStateException("not implemented")
    }

    override fun canSetVolume(value: Float): Boolean {
        return false
    }

    override fun supportsSecurePlayback(
        featureName: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?,
    ): Boolean {
        // The capabilities argument is not consulted: the answer is true only when the
        // secure-playback feature name comes with the AVC video MIME type.
        return MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback == featureName &&
            MediaFormat.MIMETYPE_VIDEO_AVC == mimeType
    }

    override fun createSeekMap(): SeekMap {
        // Reports a stream that cannot be seeked, with Long.MIN_VALUE + 1 passed as its duration.
        return SeekMap.Unseekable(-9223372036854775807L)
    }

    override fun getEndProgress(): Float {
        return 1.0f
    }

    override fun isEmpty(): Boolean {
        return true
    }

    override fun getStartDelayProgress(): Float {
        return 0.0f
    }

    override fun getTimeRange(input: ExtractorInput): Long {
        return -1L
    }

    override fun setPosition(position: Long) = Unit

    override fun isCodecSupported(
        feature: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?,
    ): Boolean {
        return false
    }

    override fun getCodecCount(): Int {
        return MediaCodecList.getCodecCount()
    }

    override fun isMuted(): Boolean {
        return false
    }

    override fun getOaid(): String? {
        return null
    }

    override fun toString(): String {
        // Type 11 yields a fixed configuration description; every other type falls back to the
        // default Object string.
        when (this.type) {
            11 -> {
                return "PushConfiguration{Region:" + "China" + ",mOpenHmsPush:false,mOpenFCMPush:false,mOpenCOSPush:false,mOpenFTOSPush:false}"
            }

            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Volatile, so a value written by one thread is visible to others without locking.
         */
        @Volatile
        @JvmField
        var sharedInstance: SdkUtils? = null

        /**
         * Created and set by getInstance on its first call, then returned unchanged by later
         * calls.
         */
        @JvmField
        var logInstance: SdkUtils? = null

        /**
         * Shared by all logging helpers; while it is null, each of them does nothing.
         */
        @JvmField
        var logger: NLog? = null

        @JvmStatic
        fun hexToBytes(clearBytes: String): ByteString {
            require(!(clearBytes.length % 2 != 0)) { "Unexpected hex string: " + clearBytes }

            val result = ByteArray(clearBytes.length / 2)
            for (i in result.indices) {
                val d1 = HexCodec.decodeHexDigit(clearBytes[i * 2]) shl 4
                val d2 = HexCodec.decodeHexDigit(clearBytes[i * 2 + 1])
                result[i] = (d1 + d2).toByte()
            }
            return result.toByteString()
        }

        @JvmStatic
        fun stringToByteString(text: String): ByteString {
            // Keeps the source text as the ByteString's cached utf8 string.
            val byteString = text.encodeUtf8()
            return byteString
        }

        @JvmStatic
        fun findNativeLibrary(
            context: Context?,
            abis: Array<String?>,
            libName: String?,
            result: ServiceCore,
        ): NativeLibraryEntry? {
            val apks: Array<String?> = getApkPaths(context)

            for (apk in apks) {
                var apkFile: ZipFile? = null
                // Opening the APK is retried up to five times.
                for (count in 0..4) {
                    try {
                        apkFile = ZipFile(File(apk), ZipFile.OPEN_READ)
                    } catch (e: IOException) {
                        continue
                    }

                    break
                }

                // An APK that could not be opened after five attempts is skipped rather than
                // ending the search.
                if (apkFile == null) {
                    continue
                }
                for (count in 0..4) {
                    for (abi in abis) {
                        val entryName = "lib" + File.separatorChar + abi + File.separatorChar + libName

                        result.log(
                            "Looking for %s in APK %s...",
                            entryName,
                            apk,
                        )
                        val entry = apkFile.getEntry(entryName)
                        if (entry != null) {
                            val libInfo = NativeLibraryEntry(1, false)
                            libInfo.file = apkFile
                            libInfo.entry = entry
                            return libInfo
                        }
                    }
                }

                try {
                    apkFile.close()
                } catch (ex: IOException) {
                    // Ignore
                }
            }

            // null means no APK held the library under any given ABI, which is also the result
            // when abis is empty.
            return null
        }

        @JvmStatic
        fun listNativeLibraryAbis(context: Context?, libName: String): Array<String?> {
            // The group captures exactly one path segment, so a nested path such as
            // lib/a/b/libName does not match.
            val nativeLibPattern = "lib" + File.separatorChar +
                "([^\\" + File.separatorChar + "]*)" +
                File.separatorChar + libName
            val nativeLibPathPattern = Pattern.compile(nativeLibPattern)
            val abiList = HashSet<String?>()

            for (apk in getApkPaths(context)) {
                var apkFile: ZipFile?
                try {
                    apkFile = ZipFile(File(apk), ZipFile.OPEN_READ)
                } catch (ex: IOException) {
                    // APKs that fail to open are skipped; the rest are closed once all their
                    // entries are scanned.
                    continue
                }

                val entries: Enumeration<out ZipEntry?> = apkFile.entries()
                while (entries.hasMoreElements()) {
                    val entry: ZipEntry? = entries.nextElement()
                    val matcher = nativeLibPathPattern.matcher(entry!!.name)
                    if (matcher.matches()) {
                        val abi: String? = matcher.group(1)
                        abiList.add(abi)
                    }
                }
                closeQuietly(apkFile)
            }

            return abiList.toTypedArray<String?>()
        }

        @JvmStatic
        fun fromBytes(bytes: ByteArray): ByteString {
            val length = bytes.size
            // Checks the range and copies the array, so later writes to the caller's array do not
            // change the ByteString.
            return bytes.toByteString(0, length)
        }

        @JvmStatic
        fun getApkPaths(context: Context?): Array<String?> {
            val appInfo: ApplicationInfo? = context!!.applicationInfo
            val splitSourceDirs = appInfo!!.splitSourceDirs
            if (splitSourceDirs == null || splitSourceDirs.size == 0) {
                return arrayOf<String?>(appInfo.sourceDir)
            } else {
                // Split APKs
                val result = arrayOfNulls<String>(splitSourceDirs.size + 1)
                result[0] = appInfo.sourceDir
                System.arraycopy(splitSourceDirs, 0, result, 1, splitSourceDirs.size)
                return result
            }
        }

        @JvmStatic
        fun logWarn(msg: String?) {
            try {
                logger?.log(5, msg)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun logDebugWithThrowable(msg: String?, throwable: Throwable?, vararg values: Any?) {
            try {
                logger?.log(3, throwable, msg, *values)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun logDebugFormat(msg: String?, vararg values: Any?) {
            try {
                logger?.log(3, msg, *values)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun logDebugThrowable(throwable: Throwable?) {
            try {
                logger?.log(3, throwable)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun getInstance(): SdkUtils? {
            if (logInstance == null) {
                val instance = SdkUtils(3)
                try {
                    logger = NLog.getInstance(
                        "SHARESDK",
                        SdkInfo.versionName,
                        "cn.sharesdk",
                    )
                } catch (throwable: Throwable) {
                    try {
                        logger = NLog.getInstance("SHARESDK")
                    } catch (e: Throwable) {
                    }
                }
                logInstance = instance
            }
            return logInstance
        }

        @JvmStatic
        fun logWarnWithException(
            exception: Exception,
            msg: String?,
            vararg values: Any?,
        ) {
            try {
                logger?.log(5, exception, msg, *values)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun logInfo(msg: String?) {
            try {
                logger?.log(4, msg)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun logWarnThrowable(throwable: Throwable?) {
            try {
                logger?.log(5, throwable)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun logInfoFormat(msg: String?, vararg values: Any?) {
            try {
                logger?.log(4, msg, *values)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: IOException) {
                }
            }
        }

        @JvmStatic
        fun logError(throwable: Throwable?) {
            try {
                logger?.log(6, throwable)
            } catch (e: Throwable) {
            }
        }

        @JvmStatic
        fun decodeBase64(text: String): ByteString? {
            // Trailing padding and whitespace are ignored.
            var limit = text.length
            while (limit > 0) {
                val c = text[limit - 1]
                if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                    break
                }
                limit--
            }

            // Capacity is the byte count for the remaining characters, rounded down: 4 characters
            // give 3 bytes, 3 give 2 and 2 give 1. Whitespace inside the text is counted here but
            // skipped below, which leaves spare room that the final copy trims.
            val outCapacity = (limit * 6L / 8L).toInt()
            val out = ByteArray(outCapacity)
            var pos = 0
            var inCount = 0
            var word = 0
            var outCount = 0
            while (pos < limit) {
                val c = text[pos].code
                val bits: Int
                // Maps letters and digits to 6-bit values: 'A' (65) gives 0, 'a' (97) gives 26 and
                // '0' (48) gives 52.
                if (c in 65..90) {
                    bits = c - 65
                } else if (c in 97..122) {
                    bits = c - 71
                } else if (c in 48..57) {
                    bits = c + 4
                } else if (c == 43 || c == 45) {
                    bits = 62
                } else if (c == 47 || c == 95) {
                    bits = 63
                } else if (c == 10 || c == 13 || c == 32 || c == 9) {
                    pos++
                    continue
                } else {
                    return null
                }

                // word keeps shifting left by 6 bits per character. After every fourth character,
                // bits 0 to 23 are written as three bytes; older bits move above bit 23 and are
                // never written again.
                word = word shl 6 or bits
                inCount++
                if (inCount % 4 == 0) {
                    out[outCount++] = (word shr 16).toByte()
                    out[outCount++] = (word shr 8).toByte()
                    out[outCount++] = word.toByte()
                }
                pos++
            }

            // Leftover characters: 2 hold 12 bits and give one byte, 3 hold 18 bits and give two
            // bytes after a further shift of 6, and 1 holds only 6 bits, so the input is rejected.
            when (inCount % 4) {
                1 -> return null
                2 -> {
                    out[outCount++] = (word shl 12 shr 16).toByte()
                }
                3 -> {
                    val shifted = word shl 6
                    out[outCount++] = (shifted shr 16).toByte()
                    out[outCount++] = (shifted shr 8).toByte()
                }
            }

            // When no whitespace was skipped, the array is exactly full and is converted whole;
            // otherwise only the written prefix is copied.
            if (outCount == outCapacity) {
                return out.toByteString()
            }
            return out.copyOf(outCount).toByteString()
        }
    }
}
