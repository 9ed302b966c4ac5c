/*
 * Plain JUnit tests for PigeonHandler, whose int argument selects how an instance behaves: 1, 15
 * and 0 act as crash-report hooks, and 10 as the callback for a Pigeon event reply. Each assertion
 * checks the effect on the event, the scope or the collected outcomes.
 */
package app.callback

import io.sentry.Hint
import io.sentry.Scope
import io.sentry.SentryEvent
import io.sentry.SentryOptions
import io.sentry.protocol.SentryId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PigeonHandlerTest {

    /** The crash-report hooks: before-send lets the event through marked, and the scope hooks work on the scope. */
    @Test
    fun crashReportHooks() {
        val event = SentryEvent()
        // Before-send returns the same event object, tagged with the flutter origin, rather than
        // dropping or replacing it.
        assertSame(event, PigeonHandler(1).execute(event, Hint()))
        assertEquals("flutter", event.getTag("event.origin"))

        val scope = Scope(SentryOptions())
        scope.replayId = SentryId()
        // Selector 15 resets a set replay id to the empty id.
        PigeonHandler(15).run(scope)
        assertEquals(SentryId.EMPTY_ID, scope.replayId)

        val trace = scope.propagationContext.traceId
        // Selector 0 gives the scope a new propagation context, so its trace id changes.
        PigeonHandler(0).run(scope)
        assertNotEquals(trace, scope.propagationContext.traceId)
    }

    /** Dart's answer to the request-error event reaches the callback it was sent with. */
    @Test
    fun requestErrorReplyReachesCallback() {
        val outcomes = ArrayList<Result<Unit>>()
        val handler = PigeonHandler(10, { r: Result<Unit> -> outcomes.add(r) })
        // A three-element reply becomes a failure whose code is the first element, a one-element
        // list is a success, and a null reply is reported as a channel-error failure.
        handler.handleChannelMessage(listOf("bad-state", "no web view", null))
        handler.handleChannelMessage(listOf<Any?>(null))
        handler.handleChannelMessage(null)

        assertEquals("bad-state", (outcomes[0].exceptionOrNull() as PigeonError).code)
        assertTrue(outcomes[1].isSuccess)
        assertEquals("channel-error", (outcomes[2].exceptionOrNull() as PigeonError).code)
    }
}
