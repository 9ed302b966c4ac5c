package app.camera

/** The camera could not be reached: CameraX's exception. */
typealias CameraUnavailableException = androidx.camera.core.CameraUnavailableException
