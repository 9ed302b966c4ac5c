/*
 * Collects static helpers and a class that implements several interfaces. On network changes and
 * socket connects, the helpers write connection state into the shared atomic fields of
 * Defaults.DEFAULT and post follow-up tasks to its handler. They also parse number-with-unit
 * strings, copy a content URI into the app cache with file-name sanitizing and a canonical-path
 * containment check, apply a WebView settings flag with one recovery case, and copy samples out of
 * an image plane. copyUriToCache calls getFileExtension, sanitizeFileName and resolveSafeFile in
 * that order. Most interface overrides are empty or throw UnsupportedOperationException.
 */
package app.push.util

import android.content.Context
import android.database.Cursor
import android.media.Image
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebSettings
import app.crypto.CryptoEngine
import app.diagnostics.TagLog
import app.events.Event
import app.events.EventConsumer
import app.http.ConnectionResponse
import app.layout.LayoutHook
import app.logging.MessageLogger
import app.media.MediaAdapter
import app.media.MediaListener
import app.media.MediaOutput
import app.platform.PlatformLogger
import app.settings.SettingsHolder
import app.style.ValueWithUnit
import app.view.ScrollFeedback
import app.webkit.CompatConverters
import app.webkit.NoOpSettingsHolder
import app.webkit.WebkitFeatures
import com.ixrevan.sns.internal.features.data.model.common.S_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL
import java.nio.Buffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

class AppUtils: EventConsumer, CryptoEngine, MessageLogger, LayoutHook, KeepAliveHook, ScrollFeedback,
    MediaOutput {
  /**
   * With a null provider, MessageDigest.getInstance searches the installed providers. Otherwise
   * only the given provider is asked. Either way an unknown algorithm raises
   * NoSuchAlgorithmException to the caller.
   */
  @Throws(NoSuchAlgorithmException::class)
  override fun getDigest(algorithm: String, provider: Provider?): Any {
    return if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(
      algorithm,
      provider
    )
  }

  override fun consume(event: Event) {
  }
  override fun dispose() {
    throw UnsupportedOperationException()

  }
  override fun createAdapter(
    i: Int,
    i2: Int
  ): MediaAdapter {
    throw UnsupportedOperationException()

  }
  override fun setListener(listener: MediaListener) {
    throw UnsupportedOperationException()

  }
  override fun onScrollLimit(
    i: Int,
    i2: Int,
    i3: Int,
    z: Boolean
  ) {
  }
  override fun onScrollProgress(
    i: Int,
    i2: Int,
    i3: Int,
    length: Int
  ) {
  }
  override fun logMessage(message: String) {
    // Forwards the message to the current platform logger with a fixed level argument.
    PlatformLogger.logDefault(PlatformLogger.current, message, 6)
  }
  companion object{
    @Volatile
    @JvmField
    var instance: AppUtils? = null

    /**
     * Records whether the clock is running and whether mobile data is connected into the shared
     * state. If the state has a handler, it posts a NetworkStateTask carrying that flag, then
     * reports mobile network time.
     */
    @JvmStatic
    fun onNetworkChanged(info: NetworkInfo) {
      TagLog.info("HwKaMgr", "[network] network change")
      val state = Defaults.DEFAULT
      val mobileConnected = state.mobileConnected as AtomicBoolean
      try {
        (state.clockRunning as AtomicBoolean).set(Clock.isRunning())
        mobileConnected.set(NetworkUtils.isMobileConnected(info))
        TagLog.info("HwKaMgr", "[network] network is change. isMobileNetworkConnected:" + mobileConnected.get())
        // The posted task receives the value read back after the set, not a second query of the
        // network info.
        val connected = mobileConnected.get()
        (state.handler as Handler?)?.post(
          NetworkStateTask(
            connected,
            2,
            state
          )
        )
        val recorder = SocketStats.counters
        val mobileTime = recorder.mobileTime as AtomicLong
        // When mobile is connected, the current elapsed-realtime is passed to reportDuration;
        // otherwise 0 is passed. Either way exactly one report is made per call.
        if (NetworkUtils.isMobileConnected(info)) {
          recorder.reportDuration("MOBILE_NETWORK_TIME", mobileTime, SystemClock.elapsedRealtime())
          return
        }
        recorder.reportDuration("MOBILE_NETWORK_TIME", mobileTime, 0L)
      } catch (e: Throwable) {
        // Any throwable, including a failed cast of a shared field, is logged here instead of
        // propagating out of the network callback.
        S_2.u("[network]  exception occurred when network changed, exception: ", "HwKaMgr", e)
      }
    }

    /**
     * Stores the socket's local and remote host address and port in the shared state and posts a
     * KeepAliveTimeoutRunnable for that socket. Nothing is recorded when the state has no handler,
     * when the socket is null, or when either address is missing.
     */
    @JvmStatic
    fun onSocketConnected(socket: Socket?) {
      TagLog.info("HwKaMgr", "[socket] socket connected")
      val state = Defaults.DEFAULT
      val targetPort = state.targetPort as AtomicInteger
      val targetAddress = state.targetAddress as AtomicReference<String?>
      val sourcePort = state.sourcePort as AtomicInteger
      val sourceAddress = state.sourceAddress as AtomicReference<String?>
      // The handler is checked before the socket, so without a handler the call returns silently,
      // without even the null-socket log.
      if ((state.handler as Handler?) == null) {
        return
      }
      if (socket == null) {
        TagLog.info("HwKaMgr", "[socket] socket is null when socket connected")
        return
      }
      val localAddress = socket.localAddress
      val inetAddress = socket.inetAddress
      // hostAddress is read from both addresses, so both must be present; a socket that is not
      // connected reports a null inetAddress.
      if (localAddress != null && inetAddress != null) {
        (state.socketConnected as AtomicBoolean).set(true)

        sourceAddress.set(localAddress.hostAddress)

        sourcePort.set(socket.localPort)

        targetAddress.set(inetAddress.hostAddress)

        targetPort.set(socket.port)

        TagLog.info("HwKaMgr", "[socket] update address info, source=" + sourceAddress.get() + ":" + sourcePort.get() + ", target=" + targetAddress.get() + ":" + targetPort.get())
        (state.handler as Handler).post(
          KeepAliveTimeoutRunnable(
            state,
            socket,
            0
          )
        )
        return
      }
      TagLog.info("HwKaMgr", "[socket] local address or inet address is null when socket connected")
    }

    /**
     * Splits a string at its last digit. For example, "12.5px" gives 12.5 with unit "px", and "40"
     * gives 40 with a null unit.
     */
    @JvmStatic
    fun parseNumberWithUnit(size: String?): ValueWithUnit? {
      if (size != null && !TextUtils.isEmpty(size)) {
        val length = size.length
        var index = length - 1

        while (index > -1) {
          if (Character.isDigit(size[index])) {
            var number: Float
            var unit: String?
            try {
              // Everything up to and including that digit must parse as a Float. "a1px" fails here
              // and yields null rather than throwing.
              number = size.substring(0, index + 1).toFloat()
              unit = if (index == length - 1) null else size.substring(index + 1, length)
            } catch (e: NumberFormatException) {
              return null
            }

            return ValueWithUnit(unit, number)
          }

          --index
        }
      }

      // Reached for null, empty or digit-free input such as "px".
      return null
    }

    /**
     * Opens and connects a GET request and wraps the connection, which is left open for
     * ConnectionResponse. A malformed URL or a connection failure reaches the caller as
     * IOException.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun openGetConnection(s:String):ConnectionResponse{
      val connection=
        URL(s).openConnection() as HttpURLConnection
        connection. requestMethod = "GET";
        connection.connect();
      return ConnectionResponse(connection)
    }

    /**
     * Returns the extension with a leading dot, or null. For content URIs the resolver's MIME type
     * is mapped, for example image/png to ".png". For other URIs the extension is taken from the
     * URI path treated as a file.
     */
    @JvmStatic
    fun getFileExtension(context: Context, uri: Uri): String? {
      val extension: String?
      try {
        // A URI without a scheme throws on the !! and is caught below, giving null.
        extension = if (uri.scheme!! == "content") {
          MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else {
          MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path)).toString())
        }
      } catch (ignore: Exception) {
        return null
      }

      // The extension is sanitized so a slash or ".." from the MIME map or path cannot reach a
      // file name built from it.
      if (extension != null && !extension.isEmpty()) {
        return "." + sanitizeFileName(extension)
      }

      return null
    }

    /**
     * Copies the URI's content into a new randomly named directory under the cache directory and
     * returns the copy's path. Returns null on the I/O, security and path-check failures caught at
     * the end.
     */
    @JvmStatic
    fun copyUriToCache(context: Context, uri: Uri): String? {
      try {
        context.contentResolver.openInputStream(uri).use { inputStream ->
          val randomUUID = UUID.randomUUID().toString()
          val file =
            File(context.cacheDir, randomUUID)
          file.mkdir()
          file.deleteOnExit()
          var cursor: Cursor? = null
          var fileName:String? = null

          try {
            // Only the display-name column is requested, so index 0 below is that column.
            cursor = context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)
            if (cursor != null && cursor.moveToFirst() && cursor.columnCount >= 1) {
              // Tries to get file name from the URI
              fileName = sanitizeFileName(cursor.getString(0))
            }
          } finally {
            // The cursor is closed even when the query or the read throws.
            cursor?.close()
          }

          val extension = getFileExtension(context, uri)

          // Without a display name, the copy is named image_picker plus the resolved extension, or
          // image_picker.jpg when none is known.
          if (fileName == null) {
            Log.w("FileUtils", "Cannot get file name for $uri")
            val prefix = "image_picker"
            fileName = prefix + if (extension == null) ".jpg" else extension
          } else {
            // Replace any existing extension with the resolved one.
            if (extension != null) {
              // A display name "photo.jpeg" with resolved ".jpg" becomes "photo.jpg". A name
              // without a dot simply gets the extension appended.
              val extensionIndex = fileName.lastIndexOf('.')
              if (extensionIndex >= 0) {
                fileName = fileName.substring(0, extensionIndex)
              }
              fileName += extension
            }
          }


          // Even after sanitizing, the target must resolve inside the new directory. A failed
          // check throws IllegalArgumentException, which is caught below and turned into null.
          val outputFile =
            resolveSafeFile(
              File(
                file,
                fileName
              ).getPath(), file.getCanonicalPath()
            )

          FileOutputStream(outputFile).use { output ->
            val buffer = ByteArray(
              4 * 1024
            )
            var read: Int
            // Copies in 4 KiB chunks until read returns -1 at the end of the stream.
            while ((inputStream!!.read(buffer).also { read = it }) != -1) {
              output.write(buffer, 0, read)
            }
            output.flush()
          }

          return outputFile.path
        }
      } catch (e: IOException) {
        // Each listed exception type returns null; other exception types propagate to the caller.
        return null
      } catch (e: SecurityException) {
        return null
      } catch (e: IllegalArgumentException) {
        return null
      }
    }

    /**
     * Canonicalizes the path, which resolves "." and ".." and symbolic links, and rejects it when
     * the result does not begin with the given parent path. The caller must pass an already
     * canonical parent path for the prefix test to be meaningful.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun resolveSafeFile(fullPath: String, parentDirCanonicalPath: String): File {
      // Check File to defend against path traversal attack.
      val outputFile =
        File(fullPath)
      val canonicalPath = outputFile.getCanonicalPath()
      // For example, "/cache/abc/photo.jpg" passes for the parent "/cache/abc", while
      // "/cache/other.jpg" throws.
      if (!canonicalPath.startsWith(parentDirCanonicalPath)) {
        throw IllegalArgumentException(
          ("Trying to open path outside of the expected directory. File: " +
            canonicalPath + " was expected to be within directory: " +
            parentDirCanonicalPath) + "."
        )
      }
      return outputFile
    }

    /**
     * Keeps only the part after the last slash and then replaces each ".." with "_". So
     * "a/../b.png" gives "b.png" and "..png" gives "_png".
     */
    @JvmStatic
    fun sanitizeFileName(fileName: String?): String? {
      if (fileName == null) {
        return null
      }
      val forbiddenPathComponents = arrayOf("..", "/")
      // An empty name splits into a single empty component.
      val pathComponents = if (fileName.isEmpty()) arrayOf(fileName) else fileName.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        .toTypedArray()
      // Trailing empty components were dropped, so "dir/name/" yields "name".
      var sanitizedFileName = pathComponents[pathComponents.size - 1]
      for (component in forbiddenPathComponents) {
        sanitizedFileName = sanitizedFileName.replace(component, "_")
      }
      return sanitizedFileName
    }

    /**
     * Converts the WebSettings to the support-library boundary interface through the shared
     * CallbackAdapter converter, then applies the flag. Throws when the settings feature reports
     * unsupported.
     */
    @JvmStatic
    fun setSettingsFlag(settings: WebSettings, flags: Boolean) {
      if (!WebkitFeatures.settingsFeature.isSupported()) {
        throw UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK")
      }
      var adapter: SettingsHolder
      try {
        // The converter's delegate is cast to WebkitToCompatConverterBoundaryInterface; a cast
        // failure goes through the handling below like any other ClassCastException.
        val converter: CallbackAdapter = CompatConverters.converter
        adapter = SettingsHolder(
          BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebSettingsBoundaryInterface::class.java,
            (converter.delegate as WebkitToCompatConverterBoundaryInterface).convertSettings(settings)
          )
        )
      } catch (e: ClassCastException) {
        // Only the wrapper class on SDK 30 is tolerated; any other cast failure is rethrown. In
        // that one case the error is logged and a NoOpSettingsHolder takes over, so the flag has
        // no effect.
        if (Build.VERSION.SDK_INT != 30
          || "android.webkit.WebSettingsWrapper" != settings.javaClass.canonicalName) {
          throw e
        }
        Log.e(
          "WebSettingsCompat",
          "Error converting WebSettings to Chrome implementation. All AndroidX method calls on this WebSettings instance will be no-op calls. See https://crbug.com/388824130 for more info.",
          e
        )
        adapter = NoOpSettingsHolder(null)
      }
      adapter.applyFlag(flags)
    }

    /** Copies the samples of one image plane into [data], advancing by [pixelStride] per sample. */
    @JvmStatic
    fun copyPlaneToBytes(
      plane: Image.Plane,
      width: Int,
      height: Int,
      data: ByteArray,
      offset: Int,
      pixelStride: Int
    ) {
      val buffer = plane.buffer
      (buffer as Buffer).rewind()
      val dataSize = buffer.limit()
      // The row count is the buffer size divided by rowStride, rounded up, because the last row
      // may lack trailing padding. For example, limit 1000 with rowStride 256 gives 4 rows.
      val rowCount = (dataSize + plane.rowStride - 1) / plane.rowStride

      if (rowCount == 0) {
        return
      }

      // The number of samples copied per row. With width 640, height 480 and 240 rows,
      // height/rowCount is 2, so 320 samples are copied per row.
      val sampling = width / (height / rowCount)
      var outputPos = offset
      var inputPos = 0
      for (row in 0..<rowCount) {
        var maxCol = inputPos
        for (col in 0..<sampling) {
          // Absolute get(index) reads leave the buffer position unchanged. Output samples are
          // pixelStride apart in data; input samples are plane.pixelStride apart in the row.
          data[outputPos] = buffer.get(maxCol)
          outputPos += pixelStride
          maxCol += plane.pixelStride
        }
        // Each row starts rowStride further into the buffer, however many samples were read from
        // the previous row.
        inputPos += plane.rowStride
      }
    }
  }
}
