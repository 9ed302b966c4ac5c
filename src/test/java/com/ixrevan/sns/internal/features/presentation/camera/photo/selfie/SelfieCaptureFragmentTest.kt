/*
 * Opens SelfieCaptureFragment inside SNSHostActivity with openScreen and drives it through
 * Robolectric shadows. Camera permission is granted before opening or denied through the
 * permission callback. The fragment's output is read from the activity's result code and its
 * "result_data" extra, which is a CapturedDocument. Each step waits with awaitMain for a visible
 * condition before the next action, because the fragment works through queued main-thread tasks.
 * SnsBackend is started before each test.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.selfie

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.FentaVik.www.R
import com.ixrevan.sns.SnsBackend
import com.ixrevan.sns.awaitMain
import com.ixrevan.sns.core.presentation.SNSHostActivity
import com.ixrevan.sns.internal.features.data.model.common.CapturedDocument
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SelfieCaptureFragmentTest {

    @Before
    fun setUp() = SnsBackend.start()

    /**
     * newInstance returns a nullable fragment, and the force unwrap makes the test fail at once if
     * it is null.
     */
    private fun open(): ActivityController<SNSHostActivity> =
        openScreen(SelfieCaptureFragment.newInstance(DocumentType("SELFIE"), true, null)!!)

    /**
     * Pairs the result code with the captured document; the document is null when no result intent
     * was set.
     */
    private fun result(activity: Activity) = shadowOf(activity).let {
        it.resultCode to it.resultIntent?.getSerializableExtra("result_data") as CapturedDocument?
    }

    @Test
    fun shutterTakesASelfieAndBackFirstClosesTheCamera() {
        // Granting CAMERA before opening lets the preview appear without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open().get()
        awaitMain { activity.view<View>(R.id.sns_camera_preview).isShown }

        // The first back press only hides the camera preview and leaves the activity open.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitMain { !activity.view<View>(R.id.sns_camera_preview).isShown }
        assertFalse(activity.isFinishing)

        val reopened = open().get()
        awaitMain { reopened.view<Button>(R.id.sns_camera_shutter).isEnabled }
        // Clicking the shutter finishes the activity with a manual selfie. The taken file is also
        // recorded as its original file.
        reopened.view<Button>(R.id.sns_camera_shutter).performClick()
        awaitMain { reopened.isFinishing }
        val (code, selfie) = result(reopened)
        assertEquals(Activity.RESULT_OK, code)
        assertTrue(selfie!!.file!!.name.startsWith("manual_Selfie_"))
        assertEquals(selfie.file, selfie.originalFile)
        assertEquals(IdentitySide.Front, selfie.type)
    }

    @Test
    fun aGalleryPhotoIsTheSelfie() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = open().get()
        awaitMain { activity.view<View>(R.id.sns_camera_preview).isShown }
        // The picked file holds three known bytes, so the test can check that the selfie holds the
        // same content.
        val picked = File(activity.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }

        activity.view<Button>(R.id.sns_camera_gallery).performClick()
        // The gallery button starts an activity for a result; the test answers that request with a
        // file Uri, as a picker would.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        awaitMain { activity.isFinishing }

        val selfie = result(activity).second!!
        assertEquals(listOf<Byte>(1, 2, 3), selfie.file!!.readBytes().toList())
        assertEquals(IdentitySide.Front, selfie.type)
    }

    @Test
    fun aDeniedCameraIsExplainedSentToSettingsAndOpensOnReturn() {
        // CAMERA is not granted here, so opening the screen itself asks for it.
        val controller = open()
        val activity = controller.get()
        awaitMain { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The request is answered as denied through the activity, which passes it to the fragment.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))

        awaitMain { ShadowAlertDialog.getLatestDialog()?.isShowing == true }
        val rationale = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("The camera takes the selfie", rationale.findViewById<TextView>(android.R.id.message)!!.text.toString())
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waiting on true only lets pending main-thread work run once, so the settings intent is
        // started before it is read.
        awaitMain { true }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // While the permission is denied, the preview stays hidden.
        assertFalse(activity.view<View>(R.id.sns_camera_preview).isShown)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Pausing and resuming stands for the return from settings; with CAMERA now granted, the
        // preview opens.
        controller.pause().resume()
        awaitMain { activity.view<View>(R.id.sns_camera_preview).isShown }
    }
}
