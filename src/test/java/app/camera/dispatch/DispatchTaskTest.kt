/*
 * Robolectric test for DispatchTask driving SignInDelegate after a token request fails with a
 * UserRecoverableAuthException. The delegate's pendingOperation guards the recovery flow. The
 * first recoverable call starts the exception's intent for a result and records the method and
 * account, and the later calls here go to the TokenCallback as user_recoverable_auth errors.
 */
package app.camera.dispatch

import android.app.Activity
import android.content.Intent
import app.signin.SignInDelegate
import app.signin.SignInError
import app.signin.TokenCallback
import com.google.android.gms.auth.UserRecoverableAuthException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {

    /**
     * A token call that needs the user's consent starts the recovery screen once; a second one
     * while the first is pending, or one that must not recover, is answered with the error.
     */
    @Test
    fun recoverableTokenErrorStartsRecoveryOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val delegate = SignInDelegate(activity)
        val errors = ArrayList<Throwable>()
        val callback = TokenCallback { errors.add(it) }
        // The exception carries a recovery intent whose action can be matched on the started
        // activity.
        val e = UserRecoverableAuthException("consent needed", Intent("app.signin.RECOVER"))

        DispatchTask(delegate, true, callback, e, "user@example.com", 1).run()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(53294, started.requestCode)
        assertEquals("app.signin.RECOVER", started.intent.action)
        assertEquals("getTokens", delegate.pendingOperation.method)
        assertEquals("user@example.com", delegate.pendingOperation.data)

        // A repeat while recovery is pending, and a call on a fresh delegate with the recover flag
        // false, both fail with the same code and start nothing.
        DispatchTask(delegate, true, callback, e, "user@example.com", 1).run()
        DispatchTask(SignInDelegate(activity), false, callback, e, null, 1).run()
        assertEquals(listOf("user_recoverable_auth", "user_recoverable_auth"), errors.map { (it as SignInError).code })
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }
}
