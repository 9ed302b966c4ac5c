/*
 * Robolectric tests for DispatchRunnable, whose int selector picks the deferred call it makes: 22
 * and 24 send camera events to Dart, 15 and 16 forward codec callbacks to an encoder, and 28
 * applies a player's playback update. Camera events go through EventApi on a DartExecutor whose
 * Dart side is replaced by a handler for each channel name, and what arrives is decoded with the
 * camera codec. The encoder and player tests set state fields directly and then check which
 * listener calls come out.
 */
package app.camera.dispatch

import android.hardware.camera2.CameraCharacteristics
import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.util.Size
import app.base.FormatConfig
import app.camera.plugin.CameraCodec
import app.codec.EncodeException
import app.codec.EncoderCallback
import app.encoder.CodecCallback
import app.encoder.EncodedChunk
import app.encoder.ErrorCallback
import app.exposure.ExposureLockSetting
import app.focus.AutoFocusSetting
import app.holder.ObjectHolder
import app.parcel.MediaTimeline
import app.player.PlaybackSnapshot
import app.player.PlaybackUpdate
import app.player.PlayerCore
import app.player.PlaylistTimeline
import app.player.SourceHolder
import app.plugin.CameraCallback
import app.plugin.CameraFeature
import app.plugin.CameraFeatures
import app.plugin.CameraProperties
import app.plugin.CameraSession
import app.push.util.TaskRunnable
import app.resolution.ResolutionInfo
import app.source.PeriodId
import app.support.EventApi
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private val dart = DartExecutor()
    /**
     * The initialized-event sender posts through this main-looper handler, so that test idles the
     * looper before reading what arrived.
     */
    private val main = Handler(Looper.getMainLooper())

    /** What Dart receives on the camera event channel named by event and suffix. */
    private fun dartEvents(event: String): List<Any?> {
        val received = ArrayList<Any?>()
        // The channel name joins the prefix, the event and the .cam0 suffix the EventApi is built
        // with. The handler acknowledges with a one-null list, the success reply the sender waits
        // for.
        dart.dartMessenger.setMessageHandler(EventApi.PREFIX + event + ".cam0") { message, reply ->
            received.add(CameraCodec.instance.decodeMessage(message as ByteBuffer?))
            reply.reply(CameraCodec.instance.encodeMessage(listOf<Any?>(null)))
        }
        // The list fills only as messages arrive, so callers assert on it after running the event.
        return received
    }

    private fun feature(key: CameraCharacteristics.Key<Int>, regions: Int): CameraFeature {
        // Only the max-regions key is set. The assertions show a count of 1 marks the point as
        // supported and 0 as unsupported.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(key, regions)
        return CameraFeature(CameraProperties(characteristics))
    }

    /** An opened camera tells Dart its preview size, modes and which metering points it supports. */
    @Test
    fun initializedEventReachesDart() {
        val received = dartEvents("initialized")
        val features = CameraFeatures()
        features.entries["EXPOSURE_LOCK"] = ExposureLockSetting(1)
        features.entries["AUTO_FOCUS"] = AutoFocusSetting(0)
        features.entries["EXPOSURE_POINT"] = feature(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1)
        features.entries["FOCUS_POINT"] = feature(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 0)
        val sender = TaskRunnable(main, null, EventApi(dart.binaryMessenger, ".cam0"), 0)

        DispatchRunnable(22, CameraCallback(CameraSession(sender, features)), ResolutionInfo(Size(640, 480))).run()
        // The send is posted rather than made inline, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle()

        // The event holds the preview size as doubles, exposure mode 1 and focus mode 0 from the
        // two settings, then point support: true for one exposure region, false for zero focus
        // regions.
        assertEquals(listOf(listOf(listOf(listOf(640.0, 480.0), 1, 0, true, false))), received)
    }

    /** A camera error reaches Dart with its description. */
    @Test
    fun errorEventReachesDart() {
        val received = dartEvents("error")
        val sender = TaskRunnable(main, ObjectHolder(dart.binaryMessenger, ".cam0"), null, 0)

        // This sender has no handler and the looper is never idled, yet the error arrives, so this
        // event is sent on the calling thread.
        DispatchRunnable(24, sender, "camera disconnected").run()

        assertEquals(listOf(listOf("camera disconnected")), received)
    }

    /**
     * Codec errors and format changes reach the listener only in the working states (started to
     * pending release); configured, error and released drop them, an unset state is unknown.
     */
    @Test
    fun encoderEventsFollowTheEncoderState() {
        val errors = ArrayList<EncodeException>()
        val configs = ArrayList<FormatConfig>()
        val encoder = ErrorCallback("VideoEncoder")
        // A direct executor runs listener callbacks on the calling thread, so each assertion sees
        // their effect at once.
        encoder.callbackExecutor = java.util.concurrent.Executor { it.run() }
        encoder.callback = object : EncoderCallback {
            override fun onError(error: EncodeException) { errors.add(error) }
            override fun onStop() {}
            override fun onOutputConfig(config: FormatConfig) { configs.add(config) }
            override fun onEncodedData(chunk: EncodedChunk) {}
        }
        val codec = CodecCallback(encoder)
        // MediaCodec.CodecException has no public constructor, so it is built reflectively with
        // zero codes and the message the listener should receive.
        val failure = ReflectionHelpers.callConstructor(MediaCodec.CodecException::class.java,
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, 0),
            ClassParameter.from(String::class.java, "codec died"))
        val format = MediaFormat()

        // States 1, 8 and 9 drop both events: no listener call is made and the state is left as it
        // was.
        for (dropping in intArrayOf(1, 8, 9)) {
            encoder.state = dropping
            DispatchRunnable(15, codec, failure).run()
            DispatchRunnable(16, codec, format).run()
            assertEquals(dropping, encoder.state)
        }
        assertEquals(0, errors.size + configs.size)

        // In state 2 the format change arrives as an output config. The error reaches the listener
        // and moves the encoder to 8, one of the dropping states.
        encoder.state = 2
        DispatchRunnable(16, codec, format).run()
        DispatchRunnable(15, codec, failure).run()
        assertEquals(listOf(format), configs.map { it.format })
        assertEquals("codec died", errors.single().message)
        assertEquals(8, encoder.state)

        // State 0 is treated as unknown: both events throw, and the message names the state
        // through recorderStateName.
        encoder.state = 0
        assertEquals("Unknown state: " + app.bridge.ShareUtils.recorderStateName(0),
            assertThrows(IllegalStateException::class.java) { DispatchRunnable(15, codec, failure).run() }.message)
        assertThrows(IllegalStateException::class.java) { DispatchRunnable(16, codec, format).run() }

        // After perform on the codec callback, a format change in state 2 no longer reaches the
        // listener, so the config count stays at 1.
        codec.perform()
        encoder.state = 2
        DispatchRunnable(16, codec, format).run()
        assertEquals(1, configs.size)
    }

    /**
     * A playback update is applied once it acknowledges the last pending operation: the items take
     * their new timelines and the jump lands at the asked position plus the period's offset; a
     * timeline that empties clears the masked position.
     */
    @Test
    fun playbackUpdateAppliesWhenAllOperationsAreAcknowledged() {
        // Period b starts at offset 500,000, which the seek into b will add to its position.
        val item = MediaTimeline(arrayOf("a", "b"), longArrayOf(0, 500_000))
        val before = PlaylistTimeline(MediaTimeline(arrayOf("a"), longArrayOf(0)))
        val player = PlayerCore(PlaybackSnapshot(before, PeriodId("a"), 0, 0), Looper.getMainLooper())
        player.sourceHolders.add(SourceHolder("item", null))
        val events = ArrayList<Any>()
        player.listeners.add(object : PlayerCore.Listener {
            override fun onTimelineChanged(timeline: MediaTimeline, reason: Int) { events.add(timeline) }
            override fun onPositionDiscontinuity(reason: Int, positionUs: Long) { events.add(reason to positionUs) }
        })
        // Two operations are pending, and the update acknowledges one per run. The first run
        // leaves one pending and emits nothing, and the second reaches zero and applies the
        // update.
        player.pendingAcks = 2
        val seek = PlaybackUpdate(PlaybackSnapshot(PlaylistTimeline(item), PeriodId("b"), 2_000_000, 0))
        seek.operationAcks = 1
        seek.hasDiscontinuity = true
        seek.discontinuityReason = 1

        DispatchRunnable(28, player, seek).run()
        assertEquals(listOf<Any>(), events)
        DispatchRunnable(28, player, seek).run()
        // Applying reports the new timeline first, then a discontinuity of reason 1 at 2,000,000
        // plus b's 500,000, which is 2,500,000.
        assertEquals(listOf(seek.snapshot.timeline, 1 to 2_500_000L), events)
        assertEquals(item, player.sourceHolders[0].timeline)

        // A masked position is set by hand so the next update can show it being cleared.
        player.maskingIndex = 0
        player.maskingPositionMs = 700
        val cleared = PlaybackUpdate(PlaybackSnapshot(MediaTimeline.EMPTY, PeriodId("b"), 0, 0))
        // An empty timeline resets the masking index to -1 and the position to 0, and still
        // reports the timeline change.
        DispatchRunnable(28, player, cleared).run()
        assertEquals(-1, player.maskingIndex)
        assertEquals(0L, player.maskingPositionMs)
        assertEquals(MediaTimeline.EMPTY, events.last())
    }
}
