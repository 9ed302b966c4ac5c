/*
 * Robolectric tests for the simple document preview, which gets a PhotoPreviewWithQuality holding
 * a file, a stored rotation, a quality verdict and a gallery flag. Each test writes a small JPEG
 * into a temporary folder, opens the screen and waits until the primary button has a click
 * listener. The activity result is read from the shadow. A Cancel result is already set on open
 * and is replaced when the user confirms or retakes. Each rotate press changes the angle that
 * Confirm hands back.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import com.FentaVik.www.R
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.core.widget.SNSRotationImageView
import com.ixrevan.sns.core.widget.SNSToolbarView
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality
import com.ixrevan.sns.internal.features.domain.documents.PhotoPreviewWithQuality.QualityCheckResult
import com.ixrevan.sns.internal.features.domain.documents.PhotoResult
import com.ixrevan.sns.openScreen
import com.ixrevan.sns.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocumentPreviewFragmentTest {

    /**
     * The rule deletes the folder and the photos after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * An 8 by 6 bitmap compressed to JPEG at quality 90 gives a small real image file.
     */
    private fun photo(): File = folder.newFile("photo.jpg").apply {
        outputStream().use { Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun open(quality: PhotoPreviewWithQuality): Activity {
        val activity = openScreen(DocumentPreviewFragment.create(quality, "IDENTITY")).get()
        // The screen counts as ready once the primary button has a click listener.
        awaitMain { activity.view<View>(R.id.sns_primary_button).hasOnClickListeners() }
        return activity
    }

    private fun result(activity: Activity): Pair<Int, PhotoResult?> = shadowOf(activity).let {
        // resultIntent may be null before any result is set, hence the safe call; the pair lets
        // one assertion compare both the code and the payload.
        it.resultCode to it.resultIntent?.getSerializableExtra("result_data") as PhotoResult?
    }

    @Test
    fun confirmHandsBackThePhotoWithTheTurnTheUserMade() {
        val file = photo()
        val activity = open(PhotoPreviewWithQuality(file, null, QualityCheckResult.OK, isFromGallery = false))
        // Before any press the screen has set a canceled result with the file, so leaving without
        // a choice hands back Cancel.
        assertEquals(Activity.RESULT_CANCELED to PhotoResult.Cancel(file), result(activity))

        // From no stored rotation, one rotate press is asserted to give 270, so a press takes 90
        // off the angle and wraps it.
        activity.view<SNSToolbarView>(R.id.sns_toolbar).getChildAt(1).performClick()
        assertEquals(270, activity.view<SNSRotationImageView>(R.id.sns_image).imageRotation)
        assertTrue(activity.view<Button>(R.id.sns_secondary_button).isShown)
        activity.view<Button>(R.id.sns_primary_button).performClick()

        // Confirm finishes the activity at once, with no wait in between.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK to PhotoResult.Confirm(file, 270), result(activity))
    }

    /** The Ready state shows the stored turn, and a turn from it is what Confirm hands back. */
    @Test
    fun readyShowsTheStoredTurnAndConfirmsTheTurnShown() {
        val file = photo()
        // A stored rotation of 90 is shown on open.
        val activity = open(PhotoPreviewWithQuality(file, 90, QualityCheckResult.OK, isFromGallery = false))
        assertEquals(90, activity.view<SNSRotationImageView>(R.id.sns_image).imageRotation)

        // One press turns 90 into 0, the same minus-90 step, and Confirm hands back 0.
        activity.view<SNSToolbarView>(R.id.sns_toolbar).getChildAt(1).performClick()
        activity.view<Button>(R.id.sns_primary_button).performClick()
        assertEquals(Activity.RESULT_OK to PhotoResult.Confirm(file, 0), result(activity))
    }

    @Test
    fun aQualityIssueWarnsAndOnlyRetakesAtTheStartingTurn() {
        val file = photo()
        // LOW_QUALITY for a gallery photo: the image keeps its stored 90, the secondary button and
        // the rotate control are hidden and a warning icon shows, so the primary button is the
        // only action.
        val activity = open(PhotoPreviewWithQuality(file, 90, QualityCheckResult.LOW_QUALITY, isFromGallery = true))

        assertEquals(90, activity.view<SNSRotationImageView>(R.id.sns_image).imageRotation)
        assertFalse(activity.view<Button>(R.id.sns_secondary_button).isShown)
        assertTrue(activity.view<View>(R.id.sns_warning_icon).isShown)
        assertFalse(activity.view<SNSToolbarView>(R.id.sns_toolbar).getChildAt(1).isShown)
        activity.view<Button>(R.id.sns_primary_button).performClick()

        // Here the primary button yields Retake with the gallery flag, under RESULT_OK rather than
        // canceled.
        assertEquals(Activity.RESULT_OK to PhotoResult.Retake(file, true), result(activity))
    }
}
