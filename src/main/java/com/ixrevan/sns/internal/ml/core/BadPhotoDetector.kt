package com.ixrevan.sns.internal.ml.core

import android.graphics.Bitmap

/** Tells a document photo too poor to send. */
fun interface BadPhotoDetector {
    fun isBadPhoto(photo: Bitmap): Boolean
}
