/*
 * Robolectric tests for the selfie preview, one with a photo and one with a video. Each test
 * starts SnsBackend with no canned answers and writes a one-byte file into the app cache as the
 * captured media. The photo test makes the upload return a warning, expects the screen to show it
 * and leave only retake, and expects retake to cancel. The video test fires a player error first,
 * then expects confirm to upload the file and finish with OK, handing back the file itself.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import android.widget.VideoView
import com.FentaVik.www.R
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.openScreen
import com.ixrevan.sns.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelfiePreviewFragmentTest {

    private val selfie = Document(DocumentType("SELFIE"), "DEU")

    @Before
    fun setUp() {
        SnsBackend.start()
        SnsBackend.answers.clear()
    }

    /**
     * Writes a single byte so that the file exists and is not empty.
     */
    private fun file(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(byteArrayOf(7)) }

    @Test
    fun sendingTheSelfieUploadsItAndAWarningLeavesOnlyRetake() {
        val photo = file("selfie.jpg")
        val activity = openScreen(SelfiePreviewFragment.newInstance(selfie, photo, isVideo = false)).get()
        awaitMain { activity.view<Button>(R.id.sns_selfie_confirm).text.isNotEmpty() }
        assertEquals("Send", activity.view<Button>(R.id.sns_selfie_confirm).text.toString())

        // A warnings array in the upload answer is expected to keep the screen open with a
        // message.
        SnsBackend.answers["/applicant/documents"] = """{"warnings":["blurry"]}"""
        activity.view<Button>(R.id.sns_selfie_confirm).performClick()
        awaitMain { activity.view<TextView>(R.id.sns_selfie_warning).isShown }
        assertEquals("The selfie is blurry", activity.view<TextView>(R.id.sns_selfie_warning).text.toString())
        // After a warning, confirm is hidden and retake is the only way on.
        assertFalse(activity.view<Button>(R.id.sns_selfie_confirm).isShown)
        // The post must go to the documents path and carry the SELFIE type and the DEU country.
        assertTrue(SnsBackend.posted.last().let { it.startsWith("/applicant/documents") && "SELFIE" in it && "DEU" in it })

        activity.view<Button>(R.id.sns_selfie_retake).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aSentSelfieClosesTheStepAndAVideoErrorIsHandled() {
        val video = file("selfie.mp4")
        val activity = openScreen(SelfiePreviewFragment.newInstance(selfie, video, isVideo = true)).get()
        awaitMain { activity.view<Button>(R.id.sns_selfie_confirm).text.isNotEmpty() }
        val player = shadowOf(activity.view<VideoView>(R.id.sns_selfie_video))
        // The error listener stored on the shadow VideoView is called directly with a null player;
        // it must return true, which marks the error as handled.
        assertTrue(player.onErrorListener.onError(null, 1, -1004))

        activity.view<Button>(R.id.sns_selfie_confirm).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // For a video the result extra is the File itself, not a PhotoResult.
        assertEquals(video, shadowOf(activity).resultIntent.getSerializableExtra("result_data"))
    }
}
