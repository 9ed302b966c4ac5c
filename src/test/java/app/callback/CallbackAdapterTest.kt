package app.callback

import android.webkit.WebStorage
import io.sentry.PropagationContext
import io.sentry.Scope
import io.sentry.SentryOptions
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {

    /** The crash reporter's scope hooks: a trace set on the scope, and the screen the replay recorder keeps. */
    @Test
    fun scopeHooks() {
        val scope = Scope(SentryOptions())
        val trace = PropagationContext()
        CallbackAdapter(0, trace).run(scope)
        assertSame(trace, scope.propagationContext)

        scope.screen = "com.FentaVik.www.MainActivity"
        val screen = Ref.ObjectRef<Any?>()
        CallbackAdapter(6, screen).run(scope)
        assertEquals("MainActivity", screen.element)
    }

    /** Dart's call for the default web storage registers it under Dart's identifier and answers with a null. */
    @Test
    fun webStorageInstanceIsRegistered() {
        val instances = b_2()
        val replies = ArrayList<Any?>()
        CallbackAdapter(1, p_2(p_2.Registrar(instances))).onMessage(listOf(7L)) { replies.add(it) }
        assertTrue(instances.instances[7L] is WebStorage)
        assertEquals(listOf(listOf(null)), replies)
    }
}
