/*
 * Robolectric tests for the common photo preview screen with bad-photo detection switched on. Each
 * test starts SnsBackend with no canned answers, opens the screen for a German identity document
 * over a generated photo file, and waits until the primary button has text. One test rotates the
 * image and sends it. A backend warning keeps the screen open, and a second send with no answers
 * ends with an OK result carrying the rotation. The other test opens a flat photo, expects a local
 * quality warning without any upload, and retakes.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.FentaVik.www.R
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.core.widget.SNSRotationImageView
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.domain.documents.PhotoResult
import com.ixrevan.sns.internal.ff.FeatureFlags
import com.ixrevan.sns.openScreen
import com.ixrevan.sns.photoFile
import com.ixrevan.sns.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoPreviewFragmentTest {

    private val document = Document(DocumentType("IDENTITY"), "DEU")

    @Before
    fun setUp() {
        SnsBackend.start()
        SnsBackend.answers.clear()
        // The flag is global state, so tearDown switches it off again and later tests in the same
        // process do not inherit it.
        FeatureFlags.badPhotosDetection.enabled = true
    }

    @After
    fun tearDown() {
        FeatureFlags.badPhotosDetection.enabled = false
    }

    private fun open(flat: Boolean): Activity {
        // newInstance fills the given fragment's arguments with the document and the photo; the
        // flat argument shapes the photo content, and the flat test expects that content to raise
        // the poor-photo warning.
        val activity = openScreen(PhotoPreviewFragment.newInstance(PhotoPreviewFragment(), document, photoFile("photo.png", flat))).get()
        // The screen counts as ready once the primary button has text.
        awaitMain { activity.view<Button>(R.id.sns_primary_button).text.isNotEmpty() }
        return activity
    }

    @Test
    fun aTurnedPhotoIsSentAndABackendWarningKeepsTheScreenOpen() {
        val activity = open(flat = false)
        assertFalse(activity.view<TextView>(R.id.sns_warning_message).isShown)
        // Child 1 of the toolbar is the rotate control here: one press from 0 is asserted to give
        // 270, that is 0 minus 90 wrapped into the 0 to 359 range.
        activity.view<SNSToolbarView>(R.id.sns_toolbar).getChildAt(1).performClick()
        assertEquals(270, activity.view<SNSRotationImageView>(R.id.sns_image).imageRotation)

        // A warnings array in the canned answer for the upload path is expected to show a bulleted
        // message and keep the screen open instead of finishing.
        SnsBackend.answers["/applicant/documents"] = """{"warnings":["glare"]}"""
        activity.view<Button>(R.id.sns_primary_button).performClick()
        awaitMain { activity.view<TextView>(R.id.sns_warning_message).isShown }
        assertEquals("\u2022 The photo has glare", activity.view<TextView>(R.id.sns_warning_message).text.toString())
        // The last posted body must carry the document type, the country and the rotation of 270.
        assertTrue(SnsBackend.posted.last().let { "IDENTITY" in it && "DEU" in it && "270" in it })

        // With the canned answer cleared the upload gets no warnings, so the second press is
        // expected to finish the activity with RESULT_OK.
        SnsBackend.answers.clear()
        activity.view<Button>(R.id.sns_primary_button).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result intent holds a PhotoResult under result_data; Confirm keeps the rotation
        // chosen before the first send.
        val confirmed = shadowOf(activity).resultIntent.getSerializableExtra("result_data") as PhotoResult.Confirm
        assertEquals(270, confirmed.rotation)
    }

    @Test
    fun aFlatPhotoIsWarnedAboutAndCanBeRetaken() {
        val activity = open(flat = true)
        // The warning appears straight after opening, before any button press.
        assertEquals("The photo looks poor", activity.view<TextView>(R.id.sns_warning_message).text.toString())

        // The secondary button retakes: it finishes with RESULT_CANCELED and a Retake result.
        activity.view<Button>(R.id.sns_secondary_button).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getSerializableExtra("result_data") is PhotoResult.Retake)
    }
}
