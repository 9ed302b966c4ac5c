package com.ixrevan.sns.internal.core.common

import androidx.exifinterface.media.ExifInterface

object RotationUtils {
    /** The EXIF orientation of a clockwise turn of [degrees] (any whole multiple of 90). */
    @JvmStatic
    fun toExifOrientation(degrees: Int): Int = when (((degrees % 360) + 360) % 360) {
        90 -> ExifInterface.ORIENTATION_ROTATE_90
        180 -> ExifInterface.ORIENTATION_ROTATE_180
        270 -> ExifInterface.ORIENTATION_ROTATE_270
        else -> ExifInterface.ORIENTATION_NORMAL
    }
}
