package com.ixrevan.sns

import android.os.Looper
import androidx.fragment.app.Fragment
import com.ixrevan.sns.core.presentation.SNSHostActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper, letting background work finish, until [done] holds (about 5 s at most). */
fun awaitMain(done: () -> Boolean) {
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("condition not reached")
}

/** Opens [screen] the way the SDK opens its screens: in the host activity. */
fun openScreen(screen: Fragment): ActivityController<SNSHostActivity> =
    Robolectric.buildActivity(SNSHostActivity::class.java, SNSHostActivity.intent(RuntimeEnvironment.getApplication(), screen)).setup()

fun <T : android.view.View> android.app.Activity.view(id: Int): T = findViewById<T>(id)!!
