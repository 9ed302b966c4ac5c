/*
 * Robolectric test for the proof-of-address preview. It uses the common photo preview setup with
 * this fragment, for a French proof-of-residence document over a photo that is not flat. With no
 * canned backend answers, pressing the primary button is expected to post the document and finish
 * the step with OK.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import android.app.Activity
import android.widget.Button
import com.FentaVik.www.R
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.domain.documents.PhotoResult
import com.ixrevan.sns.internal.features.presentation.preview.photo.common.PhotoPreviewFragment
import com.ixrevan.sns.openScreen
import com.ixrevan.sns.photoFile
import com.ixrevan.sns.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProofOfAddressPreviewFragmentTest {

    @Test
    fun theBillIsSentThroughItsUseCaseAndClosesTheStep() {
        SnsBackend.start()
        SnsBackend.answers.clear()
        // A photo that is not flat, so no local quality warning blocks the send.
        val file = photoFile("bill.png", flat = false)
        val activity = openScreen(PhotoPreviewFragment.newInstance(ProofOfAddressPreviewFragment(), Document(DocumentType("PROOF_OF_RESIDENCE"), "FRA"), file)).get()
        awaitMain { activity.view<Button>(R.id.sns_primary_button).text.isNotEmpty() }

        activity.view<Button>(R.id.sns_primary_button).performClick()
        awaitMain { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Confirm carries the file and a null rotation because the image was never turned.
        assertEquals(PhotoResult.Confirm(file, null), shadowOf(activity).resultIntent.getSerializableExtra("result_data"))
        val sent = SnsBackend.posted.last()
        assertTrue("PROOF_OF_RESIDENCE" in sent && "FRA" in sent)
        // The posted body has no subtype field for this document.
        assertFalse("idDocSubType" in sent)
    }
}
