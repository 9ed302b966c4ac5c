/*
 * Shared Robolectric helpers for the SDK's screen tests. awaitMain polls the main looper while
 * background work runs, and openScreen hosts a fragment in SNSHostActivity. photoFile writes small
 * PNGs for the photo checks. SnsBackend is one local MockWebServer whose dispatcher records POST
 * calls and answers from its mutable failing and answers tables. The server starts lazily on first
 * use, and SnsBackend.start points the SDK's base URL at it. PartsHostScreen gives tests a bare
 * screen with a working view model to attach sheets and dialogs to.
 */
package com.ixrevan.sns

import android.os.Looper
import androidx.fragment.app.Fragment
import com.ixrevan.sns.core.presentation.SNSHostActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper, letting background work finish, until [done] holds (about 15 s at most). */
fun awaitMain(done: () -> Boolean) {
    // 750 rounds with a 20 ms sleep give roughly 15 s. The condition is checked after each idle,
    // so work posted during a round is seen, and the helper returns as soon as done holds.
    repeat(750) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    // Reached only when all 750 rounds pass without done holding.
    throw AssertionError("condition not reached")
}

/** Opens [screen] the way the SDK opens its screens: in the host activity. */
fun openScreen(screen: Fragment): ActivityController<SNSHostActivity> =
    Robolectric.buildActivity(SNSHostActivity::class.java, SNSHostActivity.intent(RuntimeEnvironment.getApplication(), screen)).setup()

/**
 * The !! makes a missing view id fail the test at the lookup itself.
 */
fun <T : android.view.View> android.app.Activity.view(id: Int): T = findViewById<T>(id)!!

/** A PNG photo in the cache: one flat colour, or with a white dot that gives it detail. */
fun photoFile(name: String, flat: Boolean): java.io.File =
    java.io.File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        // The bitmap is 8 by 6 pixels, filled grey. With flat false, the pixel at (3, 3) turns
        // white, so the image is no longer one colour.
        val bitmap = android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(android.graphics.Color.GRAY)
        if (!flat) bitmap.setPixel(3, 3, android.graphics.Color.WHITE)
        // PNG is lossless, so quality 100 does not alter the pixels, and use closes the stream.
        outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

/** The SDK's backend on 127.0.0.1, answering the strings the screens read. */
object SnsBackend {
    /**
     * These are served together as one JSON object at /resources/strings.
     */
    val strings = mapOf(
        "sns_eid_nfcScan_hint_searching" to "Hold the card to the phone",
        "sns_eid_nfcScan_hint_scanning" to "Reading the card",
        "sns_dialog_nfc_title" to "NFC is off",
        "sns_dialog_nfc_message" to "Turn on NFC to read the chip",
        "sns_dialog_nfc_action_settings" to "Settings",
        "sns_alert_action_dismiss" to "Dismiss",
        "sns_alert_action_settings" to "Settings",
        "sns_alert_action_cancel" to "Cancel",
        "sns_alert_action_confirm" to "Confirm",
        "sns_permission_camera_rationale" to "The camera takes the selfie",
        "sns_mrtdscan_alert_aboutToExit" to "Exit the chip scan?",
        "sns_mrtdscan2_title" to "Scan the chip",
        "sns_mrtdscan2_body" to "{animation}Hold still",
        "sns_mrtdscan2_listening_title" to "Ready to scan",
        "sns_mrtdscan2_reader_prompt" to "Reading",
        "sns_mrtdscan_reader_done" to "Done",
        "sns_mrtdscan_reader_error" to "Scan failed",
        "sns_mrtdscan_action_start" to "Start",
        "sns_mrtdscan_action_retry" to "Retry",
        "sns_mrtdscan_action_skip" to "Skip",
        "sns_mrtdscan2_action_more" to "Tips",
        "sns_mrtdscan2_tips_title" to "Tips",
        "sns_mrtdscan2_tips_body" to "Before{animation}After",
        "sns_mrtdscan2_tips_action_dismiss" to "Got it",
        "sns_preview_photo_action_accept" to "Send",
        "sns_preview_photo_action_retake" to "Retake",
        "sns_warning_blurry" to "The selfie is blurry",
        "sns_warning_glare" to "* The photo has glare",
        "sns_preview_photo_warning_lowQuality" to "The photo looks poor",
    )

    /**
     * The server is created and started on first access, which start() triggers through
     * server.url.
     */
    private val server by lazy {
        okhttp3.mockwebserver.MockWebServer().apply {
            dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
                override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest): okhttp3.mockwebserver.MockResponse {
                    // The body is read for every request. Only POSTs are recorded, under a lock on
                    // posted, because the dispatcher runs on the server's thread.
                    val body = request.body.readUtf8()
                    synchronized(posted) { if (request.method == "POST") posted.add(request.path + " " + body) }
                    // Routes are checked in order. The strings path comes first, so listing it in
                    // failing has no effect. Then failing gives 500, then answers, and any other
                    // path gets {}.
                    return when {
                        request.path == "/resources/strings" -> okhttp3.mockwebserver.MockResponse().setBody(org.json.JSONObject(strings).toString())
                        request.path in failing -> okhttp3.mockwebserver.MockResponse().setResponseCode(500).setBody("{}")
                        request.path in answers -> okhttp3.mockwebserver.MockResponse().setBody(answers.getValue(request.path!!))
                        else -> okhttp3.mockwebserver.MockResponse().setBody("{}")
                    }
                }
            }
            // Port 0 lets the system choose a free port.
            start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        }
    }

    /** POST calls as "path body", in order. */
    val posted = mutableListOf<String>()

    /** Paths answered with a server error. */
    val failing = mutableSetOf<String>()

    /** Bodies answered for paths, in place of "{}". */
    val answers = mutableMapOf<String, String>()

    fun start() {
        // url("/") gives the base address with a trailing slash, starting the server first if
        // needed.
        com.ixrevan.sns.internal.features.data.network.SnsApi.baseUrl = server.url("/").toString()
    }
}

/** A plain SDK screen that hosts the sheets and dialogs under test. */
class PartsHostScreen : com.ixrevan.sns.core.presentation.base.BaseDependencies() {
    /**
     * Built on first use, which must happen after the fragment is attached, because requireContext
     * throws before that.
     */
    override val viewModel: com.ixrevan.sns.core.presentation.base.BaseViewModel by lazy {
        val component = com.ixrevan.sns.internal.core.domain.AppDomainComponent.get(requireContext())
        object : com.ixrevan.sns.core.presentation.base.BaseViewModel(component.sdkStateProvider, component.dynamicRepository) {}
    }
    override val screen = com.ixrevan.sns.internal.core.analytics.Screen.MrtdScreen

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, state: android.os.Bundle?) =
        android.widget.FrameLayout(inflater.context)
}
