/*
 * Checks that PhotoRotator.applyRotation adds each rotation to the JPEG's EXIF orientation instead
 * of replacing it. The result is kept as a whole-turn remainder between 0 and 359 degrees.
 */
package com.ixrevan.sns.internal.features.domain

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoRotatorTest {
    @Test
    fun rotationsAddUpInTheExifOrientation() {
        val file = File.createTempFile("photo", ".jpg")
        // A real 8x8 JPEG is written so that ExifInterface has a file it can read and rewrite.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val rotator = PhotoRotator()
        // The lambda builds a new ExifInterface on each call, so every assertion reads what is now
        // on disk.
        val degrees = { ExifInterface(file).rotationDegrees }

        rotator.applyRotation(file, 90)
        assertEquals(90, degrees())
        // The sum so far is 90 + (-450) = -360, and a whole turn reads back as 0.
        rotator.applyRotation(file, -450) // -90: back to upright
        assertEquals(0, degrees())
        rotator.applyRotation(file, 720) // whole turns write nothing
        assertEquals(0, degrees())
        // 0 + 270 reads back as 270, not -90, so the stored value stays within 0..359.
        rotator.applyRotation(file, 270)
        assertEquals(270, degrees())
    }
}
