package com.ixrevan.sns.internal.fingerprint

import android.os.Build
import java.security.MessageDigest

/** A stable id of the device model and build, sent with the proof segments. */
class Fingerprinter {
    fun fingerprint(): String = MessageDigest.getInstance("SHA-256")
        .digest(listOf(Build.MANUFACTURER, Build.MODEL, Build.FINGERPRINT).joinToString("|").toByteArray())
        .joinToString("") { "%02x".format(it) }.take(32)
}
