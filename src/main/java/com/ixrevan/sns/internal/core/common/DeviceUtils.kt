/*
 * Checks device features and permissions and opens this app's pages in the system settings; each
 * helper is a stateless static call that takes the context or activity it works on.
 */
package com.ixrevan.sns.internal.core.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.core.content.ContextCompat

object NfcAvailability {
    enum class Status { NOT_SUPPORTED, DISABLED, ENABLED }
}

object NfcUtils {
    /** No adapter means the device has no NFC. */
    @JvmStatic
    fun getNfcStatus(context: Context): NfcAvailability.Status {
        val adapter = NfcAdapter.getDefaultAdapter(context) ?: return NfcAvailability.Status.NOT_SUPPORTED
        return if (adapter.isEnabled) NfcAvailability.Status.ENABLED else NfcAvailability.Status.DISABLED
    }
}

object PermissionUtils {
    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isGrantedWithDescription(context: Context, permissionName: String): Boolean = isGranted(context, permissionName)
}

object ActivityUtils {
    /** The app's details page in the system settings. */
    @JvmStatic
    fun openAppSettings(activity: Activity) {
        // The package URI names this app, so the settings open on its own entry rather than on the
        // app list.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** The app's permission page, where the system has one; else the details page. */
    @JvmStatic
    fun openPermissionSettings(activity: Activity) {
        val intent = Intent("android.intent.action.MANAGE_APP_PERMISSIONS")
            .putExtra("android.intent.extra.PACKAGE_NAME", activity.packageName)
        // resolveActivity returns null when no installed activity handles the action, so the
        // details page is used instead of the start failing with ActivityNotFoundException.
        if (intent.resolveActivity(activity.packageManager) != null) {
            try {
                activity.startActivity(intent)
            } catch (e: SecurityException) {
                openAppSettings(activity)
            }
        } else openAppSettings(activity)
    }
}
