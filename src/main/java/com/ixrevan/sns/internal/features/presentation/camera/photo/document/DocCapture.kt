package com.ixrevan.sns.internal.features.presentation.camera.photo.document

/** Document capture settings. */
object DocCapture {
    /** Whether the camera takes the photo by itself or on the shutter button. */
    enum class PreferredMode { AUTO, MANUAL }
}
