package app.camera.dispatch

import androidx.camera.core.ImageCapture

/** The outcome of saving a captured image to a file: CameraX's own result type. */
typealias ImageSaveResult = ImageCapture.OutputFileResults
