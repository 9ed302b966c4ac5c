/*
 * A fun interface with one no-argument method, so lambdas can implement it.
 */
package app.function

fun interface CameraReadyCallback {
    fun onCameraReady()
}
