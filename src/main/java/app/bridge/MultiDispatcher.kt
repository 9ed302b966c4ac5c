/*
 * Bundles many unrelated callback roles into one class. The kind fixed at construction picks the
 * branch each interface method takes, and target is cast to whatever receiver that branch needs,
 * so a kind that does not match its target fails with a ClassCastException at call time. send
 * posts a gzip-compressed JSON batch and turns transport errors, redirects and non-200 replies
 * into HttpResponse values. The other methods forward camera frames and errors, encode media
 * samples, attach future completers, run database upkeep inside transactions and pass player
 * changes to listeners. No state is kept beyond the two constructor values.
 */
package app.bridge

import tasks.CancellationTask

import video.MultiFunction
import video.MultiRunnable
import video.StreamUpdateCallback
import video.VideoCaptureHost

import encoding.RequestBatch
import encoding.ResponseBody

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodCall
import messaging.ReplyHandler

import audio.AudioSourceHandle

import cameraplugin.CameraHost
import cameraplugin.ErrorCallback
import cameraplugin.ExposureModeReply
import cameraplugin.ExposureOffsetReply
import cameraplugin.ExposurePointReply
import cameraplugin.FocusPointReply
import cameraplugin.PluginError
import cameraplugin.SettingReply

import preview.PreviewChain
import preview.TextureViewHost

import player.MediaInfo
import player.PlayerEvent
import player.PlayerListener
import player.PlayerState

import samples.EncodedSample
import samples.RawSample
import samples.SampleCollector

import listeners.EventConsumer
import listeners.ListenerEvent

import playback.PlayerImpl

import reporting.MetricsBuilder

import android.media.Image
import android.util.Log

import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.concurrent.futures.CallbackToFutureAdapter

import com.FentaVik.www.MainActivity
import com.google.firebase.encoders.EncodingException

import transport.HttpRequest

import engine.KeyEventReply

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import org.json.JSONException
import org.json.JSONObject

import media.SampleSink

import backend.HttpResponse
import backend.TransportBackend
import concurrent.FutureResult
import futures.FutureFunction
import helpers.ReplyCallback
import helpers.SampleCodec
import logging.Logs
import metrics.DropReason
import metrics.MetricsSnapshot
import persistence.EventCleanupStore
import persistence.EventDatabase
import persistence.HealthMetricsStore
import queries.FunctionBundle
import runtime.TransportKey
import scheduling.StartupScheduler
import scheduling.UploadTask
import sync.GuardedWork
import text.TextCues

/**
 * Callback object whose behaviour is selected by [kind] and applied to [target].
 */
class MultiDispatcher(@JvmField val kind: Int, @JvmField val target: Any?) :
  ImageReaderProxy.OnImageAvailableListener, ListenerEvent, ReplyHandler, AsyncFunction<Any?, Any?>, ErrorCallback,
  CallbackToFutureAdapter.Resolver<Any?>, GuardedWork,
  MethodChannel.MethodCallHandler,
  EventConsumer
{
  
  // Builds the kind-3 form whose target is the session config builder, which is the receiver that
  // the stream-update branch of attachCompleter expects.
  constructor(host: VideoCaptureHost, builder: SessionConfig.Builder): this(/*kind=*/3, /*target=*/ builder)
  
  /** Posts the gzip-compressed request body and maps the HTTP reply to a response. */
  @Throws(IOException::class)
  fun send(request: HttpRequest): HttpResponse {
    val backend = target as TransportBackend
    val url = request.url as URL
    val tag = Logs.tag("CctTransportBackend")
    if (Log.isLoggable(tag, 4)) {
      Log.i(tag, String.format("Making request to: %s", url))
    }
    // openConnection does not connect yet; the connection is made when the output stream is
    // requested inside the try block below.
    val connection = url.openConnection() as HttpURLConnection
    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
    // backend.
    connection.connectTimeout = 30000
    connection.readTimeout = backend.readTimeoutMillis
    connection.doOutput = true
    // Redirects are not followed automatically, so 301, 302 and 307 reach the final branch and are
    // returned with their Location.
    connection.instanceFollowRedirects = false
    connection.requestMethod = "POST"
    connection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/")
    // The body written below is gzip-compressed to match this header, and a gzip reply is accepted
    // and unwrapped when read.
    connection.setRequestProperty("Content-Encoding", "gzip")
    connection.setRequestProperty("Content-Type", "application/json")
    connection.setRequestProperty("Accept-Encoding", "gzip")
    // The API key header is sent only when the request carries a key.
    val apiKey = request.apiKey
    if (apiKey != null) {
      connection.setRequestProperty("X-Goog-Api-Key", apiKey)
    }
    try {
      // Only this write phase is guarded, and its connection and encoding failures become status
      // codes. Failures after it, such as reading the response code, propagate as IOException to
      // the caller.
      connection.outputStream.use { outputStream ->
        GZIPOutputStream(outputStream).use { stream ->
          backend.encoder.encode(request.body as RequestBatch, BufferedWriter(OutputStreamWriter(stream)))
        }
      }
    } catch (e: ConnectException) {
      // ConnectException and UnknownHostException are IOException subclasses, so they are caught
      // before the general IOException to get 500 rather than 400.
      Logs.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
      return HttpResponse(500, null, 0L)
    } catch (e: UnknownHostException) {
      Logs.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e)
      return HttpResponse(500, null, 0L)
    } catch (e: EncodingException) {
      Logs.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return HttpResponse(400, null, 0L)
    } catch (e: IOException) {
      // Any other I/O failure while writing is also reported as 400 with no wait time.
      Logs.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e)
      return HttpResponse(400, null, 0L)
    }
    // Reading the response code blocks until the server answers, bounded by the read timeout.
    val responseCode = connection.responseCode
    val statusTag = Logs.tag("CctTransportBackend")
    if (Log.isLoggable(statusTag, 4)) {
      Log.i(statusTag, String.format("Status Code: %d", responseCode))
    }
    Logs.logValue(connection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s")
    Logs.logValue(connection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s")
    // For example, 200 parses the body, 404 returns (404, null, 0) and 302 falls through to the
    // Location branch.
    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
      if (responseCode != 200) {
        return HttpResponse(responseCode, null, 0L)
      }
      return connection.inputStream.use { inputStream ->
        val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
          GZIPInputStream(inputStream)
        } else {
          inputStream
        }
        stream.use {
          // The parsed nextRequestMillis becomes the response's wait value, and every other
          // outcome returns 0.
          val waitMillis = ResponseBody.parse(BufferedReader(InputStreamReader(it))).nextRequestMillis
          HttpResponse(responseCode, null, waitMillis)
        }
      }
    }
    // For a redirect, the Location header becomes the response URL.
    val location = connection.getHeaderField("Location")
    return HttpResponse(responseCode, URL(location), 0L)
  }
  
  // Forwards each available camera frame to the image writer. The forwarder's lock is held
  // throughout, so no frame is queued once the forwarder is closed.
  override public fun onImageAvailable(imageReader: ImageReaderProxy){
    val forwarder: ImageForwarder = this.target as ImageForwarder
    synchronized(forwarder.lock){
      if (forwarder.isClosed) {
        return@onImageAvailable 
      }
      // acquireNextImage can yield null, and then nothing is forwarded.
      val image: ImageProxy? = imageReader.acquireNextImage()
      if (image != null) {
        val frameImage: Image? = image.image
        if (frameImage != null) {
          // A forced timestamp replaces the frame's own timestamp only when forcing is enabled and
          // the stored value is not -1.
          if (forwarder.forceTimestamp) {
            val forcedTimestampNs = forwarder.timestampNs
            if (forcedTimestampNs != -1L) {
              frameImage.timestamp = forcedTimestampNs
            }
          }
          forwarder.imageWriter.queueInputImage(frameImage)
        }
      }
    }
  }
  
  // Answers only getChannel. Every other method name gets notImplemented and returns at once.
  override public fun onMethodCall( call : MethodCall, result: MethodChannel.Result) {
    if (call.method != "getChannel") {result.notImplemented();return@onMethodCall}
    // Any exception from channel() is reported as an invalid_distribution error that carries the
    // exception message.
    try {
      // Reads the channel from the activity.
      val channel: String = (target as MainActivity).channel()
      // Returns the string value to the caller.
      result.success(channel)
    } catch (e: Exception) {
      result.error("invalid_distribution", e.message, /*details=*/null)
    }
  }
  
  // Kinds 11 to 16 each send a fixed PluginError to their reply and do not pass on the exception
  // text. The checks are disjoint, so exactly one branch runs per call.
  override public fun onError(exception: String?) {
    if (this.kind == 15) {
      (this.target as SettingReply).error(PluginError(null, "setFlashModeFailed", "Could not set flash mode."))
    }
    if (this.kind == 14) {
      (this.target as ExposureModeReply).error(PluginError(null, "setExposureModeFailed", "Could not set exposure mode."))
    }
    if (this.kind == 13) {
      (this.target as ExposureOffsetReply).error(PluginError(null, "setExposureOffsetFailed", "Could not set exposure offset."))
    }
    if (this.kind == 12) {
      (this.target as FocusPointReply).error(PluginError(null, "setFocusPointFailed", "Could not set focus point."))
    }
    if (this.kind == 11) {
      (this.target as SettingReply).error(PluginError(null, "setZoomLevelFailed", "Could not set zoom level."))
    }
    if (this.kind == 16) {
      (this.target as ExposurePointReply).error(PluginError(null, "setExposurePointFailed", "Could not set exposure point."))
    }
    // Any other kind forwards the raw exception text to the camera host's event reporter.
    if (this.kind < 11 || this.kind > 16) {
      (this.target as CameraHost).controller.events.reportError(exception)
    }
  }
  
  override public fun accept(sample: Any?) {
    when(this.kind) {
      21 -> {
        val hub = this.target as SampleCollector
        val event = sample as RawSample
        // Every raw sample is encoded with its format before any filtering.
        val sessionEvent = EncodedSample(event.timeUs, SampleCodec.encode(event.data, event.format))

        // The encoded sample is stored unconditionally, so samples also holds those that are never
        // output.
        hub.samples.add(sessionEvent)

        // Samples before the start time are only stored, not passed on.
        val startTimeUs = hub.startTimeUs
        // With startTimeUs 1000, a sample at 900 is not output and one at 1000 is. When
        // startTimeUs equals this sentinel, every sample is output.
        if (startTimeUs != -9223372036854775807L && event.timeUs < startTimeUs) { return }

        hub.output(sessionEvent)
      }
      else -> {
        // Other kinds hand the raw sample to the sink without encoding or storing it.
        val sink = this.target as SampleSink
        sink.onSample(sample as RawSample)
      }
    }
  }

  // Kind 1 delegates to the wrapped FutureFunction. Every other kind ignores the input and returns
  // the future from awaitReady on the preview chain's next stage.
  @Suppress("UNCHECKED_CAST")
  public override fun apply(p1: Any?): FutureResult<Any?>  =
    when(this.kind) {
      1 -> (this.target as FutureFunction).invoke(p1) as FutureResult<Any?>
      else -> (target as PreviewChain).next.awaitReady()
    }
  
  /** 
   * This method is called when the {@link CallbackToFutureAdapter#getFuture()} result future
   * is being set up. It should be overridden to return an internal identifier in the completer
   * function which will be printed out in the string debugging description returned by the future.
   */
  public override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any  =
    when(this.kind) {
      // Tags the session config with the completer's hash under the stream-update key, then
      // registers a repeating capture callback that holds the completer.
      3 -> {
        val target: SessionConfig.Builder = target as SessionConfig.Builder
        val identifier = "androidx.camera.video.VideoCapture.streamUpdate"
        target.addTag(identifier, completer.hashCode())

        // One flag object is shared by the callback and the cancellation listener.
        val updateConsumed = AtomicBoolean(false)
        val callback = StreamUpdateCallback(updateConsumed, completer, target)
        // The direct executor runs the listener on whichever thread cancels the future.
        completer.addCancellationListener(CancellationTask(updateConsumed, target, callback, 3), CameraXExecutors.directExecutor() )
        target.addRepeatingCameraCaptureCallback(callback)
        // For example, a completer whose hashCode is 255 yields the label
        // androidx.camera.video.VideoCapture.streamUpdate[0xff].
        String.format("%s[0x%x]", identifier, completer.hashCode())
      }
      5 -> {
        target as AudioSourceHandle
        // The release work runs on the audio source's own executor and receives the completer. The
        // returned string is only a label.
        target.executor.execute( MultiRunnable(7, target, completer) )
        "AudioSource-release"
      }
      else -> {
        target as TextureViewHost
        // The completer is only stored here, and nothing in this method completes it.
        target.nextFrameCompleter.set(completer)
        "textureViewImpl_waitForNextFrame"
      }
    }
  
  /** Runs the database work selected by [kind]. */
  @Suppress("UNCHECKED_CAST")
  public override fun runQuery(): Any? =
    when(this.kind) {
      // Each branch ends its transaction in finally, and setTransactionSuccessful is reached only
      // if the work did not throw, so a failure rolls back.
      7 ->  {
        val store = (this.target as HealthMetricsStore) as EventDatabase
        val builder = MetricsBuilder()
        builder.timeWindow = null
        builder.sourceMetrics = ArrayList<Any?>()
        builder.storageMetrics = null
        builder.namespace = ""
        val map = HashMap<Any?, Any?>()
        val database = store.getDatabase()
        database.beginTransaction()
        try {
          // Per-source dropped counts are read through readCursor, and the MultiFunction it is
          // given shares the map and builder created above.
          val snapshot = EventDatabase.readCursor(
            database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()),
            MultiFunction(store, map, builder, 4)) as MetricsSnapshot
          database.setTransactionSuccessful()
          snapshot
        } finally {
          database.endTransaction()
        }
      }
      8 -> {
        val store = (this.target as EventCleanupStore) as EventDatabase
        // For example, a now of 1,000,000 ms with a maxAgeMillis of 600,000 gives a cutoff of
        // 400,000, and older rows are counted per transport and then deleted.
        val cutoff = store.clock.now() - store.config.maxAgeMillis
        val database = store.getDatabase()
        database.beginTransaction()
        try {
          val args = arrayOf(cutoff.toString())
          // Counting comes before the delete in the same transaction, so the recorded
          // MESSAGE_TOO_OLD drops match the rows removed.
          val cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
            args)
          try {
            while (cursor.moveToNext()) {
              val count = cursor.getInt(0)
              val transportName = cursor.getString(1)
              store.recordDrop(count, DropReason.MESSAGE_TOO_OLD, transportName)
            }
          } finally {
            // The cursor is closed even if recordDrop throws.
            cursor.close()
          }
          // The delete reuses the same cutoff argument, and the number of deleted rows is this
          // branch's result.
          val deleted = database.delete("events", "timestamp_ms < ?", args)
          database.setTransactionSuccessful()
          deleted
        } finally {
          database.endTransaction()
        }
      }
      9 -> {
        target as UploadTask
        val eventStore = target.eventStore as EventDatabase
        val database = eventStore.getDatabase()
        database.beginTransaction()
        try {
          // Clearing the drop counts and stamping the upload time share one transaction, so both
          // happen or neither does.
          database.compileStatement( "DELETE FROM log_event_dropped" ).execute()
          // The current clock value is joined into the SQL text as a number.
          database.compileStatement( "UPDATE global_log_event_state SET last_metrics_upload_ms="
                                     + eventStore.clock.now() ).execute()
          database.setTransactionSuccessful()
        } finally {
          database.endTransaction()
        }
        null
      }
      else -> {
        target as StartupScheduler
        // Loads the transport keys through withTransaction and schedules each one with 1 and
        // false. An empty result schedules nothing.
        val iterator = ((target.store as EventDatabase).withTransaction( FunctionBundle (25) ) as Iterable<TransportKey>).iterator()
        while (iterator.hasNext()) {
          target.scheduler.schedule(iterator.next(), 1, false)
        }
        null
      }
    }
  
  // handled stays false when messages is null or the JSON cannot be read. The callback is still
  // called after a JSONException, which is only logged.
  public override fun onKeyEventReply( messages: Any? ) =
    (target as KeyEventReply)
      .let{ eventChannel ->
        var handled = false
        try { if( messages != null ) handled = (messages as JSONObject).getBoolean("handled") }
        catch (e: JSONException) { Log.e("KeyEventChannel", "Unable to unpack JSON message: $e") }
        (eventChannel.callback as ReplyCallback).onHandled(handled)
      }
  
  // Kinds 25 to 27 pass the captured target to the matching listener method. Kind 28 reads
  // mediaInfo from the player's state at call time, so it reports the current value. Any other
  // kind delivers target as a PlayerEvent.
  public override fun invoke(p1: Any?) =
    when(this.kind) {
      25 -> {
        p1 as PlayerListener
        p1.onMediaInfoChanged( target as MediaInfo )
      }
      26 -> {
        p1 as PlayerListener
        p1.onPlayerStateChanged( target as PlayerState )
      }
      27 -> {
        p1 as PlayerListener
        p1.onTextCuesChanged( target as TextCues )
      }
      28 -> {
        p1 as PlayerListener
        p1.onMediaInfoChanged( (target as PlayerImpl).state.mediaInfo )
      }
      else -> {
        p1 as PlayerListener
        p1.onPlayerEvent( target as PlayerEvent )
      }
    }
  
}
