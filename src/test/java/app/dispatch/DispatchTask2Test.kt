/*
 * Robolectric test that DispatchTask2 with selector 16 sends the camera's closed event to Dart on
 * its own channel. The Dart side decodes with the camera codec and acknowledges with a one-null
 * list. The message decodes to null, so one null is received. No handler is given and no looper is
 * idled, so the send completes on the calling thread.
 */
package app.dispatch

import app.camera.plugin.CameraCodec
import app.push.util.TaskRunnable
import app.support.EventApi
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class DispatchTask2Test {

    /** A closed camera tells Dart on its own "closed" channel, with no arguments. */
    @Test
    fun closedEventReachesDart() {
        val dart = DartExecutor()
        val received = ArrayList<Any?>()
        dart.dartMessenger.setMessageHandler(EventApi.PREFIX + "closed.cam0") { message, reply ->
            received.add(CameraCodec.instance.decodeMessage(message as ByteBuffer?))
            reply.reply(CameraCodec.instance.encodeMessage(listOf<Any?>(null)))
        }

        DispatchTask2(16, TaskRunnable(null, null, EventApi(dart.binaryMessenger, ".cam0"), 0)).run()

        assertEquals(listOf<Any?>(null), received)
    }
}
