/*
 * Robolectric test for the identity photo preview, which reacts to two fragment results set on the
 * screen's child fragment manager. The test sends a selection result with a document subtype and
 * then a confirmed dialog result, and expects an upload and an OK finish. A second, fresh screen
 * gets only a declined dialog result and is expected to finish as canceled. The selection is sent
 * before the confirmation so the posted body can carry the chosen type.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity

import android.app.Activity
import android.widget.Button
import androidx.core.os.bundleOf
import com.FentaVik.www.R
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.core.presentation.SNSHostActivity
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewFragment
import com.ixrevan.sns.openScreen
import com.ixrevan.sns.photoFile
import com.ixrevan.sns.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IdentityPhotoPreviewFragmentTest {

    @Before
    fun setUp() {
        SnsBackend.start()
        SnsBackend.answers.clear()
    }

    private fun open(): SNSHostActivity {
        // The document has a type but no country, and the photo is not flat, so no local quality
        // warning is expected.
        val screen = PhotoPreviewFragment.newInstance(IdentityPhotoPreviewFragment(), Document(DocumentType("IDENTITY")), photoFile("id.png", flat = false))
        val activity = openScreen(screen).get()
        awaitMain { activity.view<Button>(R.id.sns_primary_button).text.isNotEmpty() }
        return activity
    }

    @Test
    fun theSelectedTypeGoesWithThePhotoTheDialogSends() {
        val activity = open()
        // Results go straight to the screen's child fragment manager, so the test opens no
        // selection or confirmation dialog itself.
        val results = activity.screen!!.childFragmentManager
        results.setFragmentResult(IdentityPhotoPreviewFragment.REQUEST_SELECTION, bundleOf(IdentityPhotoPreviewFragment.KEY_ID_DOC_TYPE to "PASSPORT"))
        results.setFragmentResult(IdentityPhotoPreviewFragment.REQUEST_DIALOG, bundleOf(IdentityPhotoPreviewFragment.KEY_CONFIRMED to true))

        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The body is expected to hold both the selected PASSPORT type and FRONT_SIDE, a side the
        // test never sets.
        assertTrue(SnsBackend.posted.last().let { "PASSPORT" in it && "FRONT_SIDE" in it })

        // A second screen in a new activity checks the declined path without any earlier
        // selection.
        val declined = open()
        declined.screen!!.childFragmentManager.setFragmentResult(IdentityPhotoPreviewFragment.REQUEST_DIALOG, bundleOf(IdentityPhotoPreviewFragment.KEY_CONFIRMED to false))
        awaitMain { declined.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
    }
}
