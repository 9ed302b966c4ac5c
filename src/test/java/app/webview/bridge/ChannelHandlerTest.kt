package app.webview.bridge

import android.os.Message
import androidx.transition.Fade
import androidx.transition.Transition
import java.security.PublicKey
import java.security.cert.Certificate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelHandlerTest {

    /** Dart's calls on the certificate and message host channels are answered in pigeon's list form. */
    @Test
    fun hostCallsAreAnswered() {
        val bytes = byteArrayOf(48, 3, 1, 2, 3)
        val certificate = object : Certificate("X.509") {
            override fun getEncoded() = bytes
            override fun verify(key: PublicKey?) {}
            override fun verify(key: PublicKey?, sigProvider: String?) {}
            override fun toString() = "certificate"
            override fun getPublicKey(): PublicKey? = null
        }
        val replies = ArrayList<Any?>()
        ChannelHandler(0).onMessage(listOf(certificate)) { replies.add(it) }
        assertArrayEquals(bytes, (replies[0] as List<*>).single() as ByteArray)

        // A message with no target can't be sent: the answer is the error's name, text and cause.
        ChannelHandler(25).onMessage(listOf(Message.obtain())) { replies.add(it) }
        val error = replies[1] as List<*>
        assertEquals(3, error.size)
        assertEquals("NullPointerException", error[0])
    }

    /** Pause and resume reach the listener with the transition they are about. */
    @Test
    fun pauseAndResumeCarryTheTransition() {
        val seen = ArrayList<Transition>()
        val listener = object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}
            override fun onTransitionEnd(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) { seen.add(transition) }
            override fun onTransitionResume(transition: Transition) { seen.add(transition) }
        }
        val fade = Fade()
        ChannelHandler(22).notifyListener(listener, fade, false)
        ChannelHandler(23).notifyListener(listener, fade, false)
        assertEquals(2, seen.size)
        assertSame(fade, seen[1])
    }
}
