/*
 * Routes one Consumer callback to one of several handlers chosen by caseId, with two captured
 * values in first and second and the callback argument in t. Case 0 records a camera session's
 * first failure, case 1 releases a surface and a texture, and cases 2 and 3 pass their results on
 * to library code. Any other id notifies a layout listener after a configuration change.
 */
package app.camera.dispatch

import android.app.Activity
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.view.Surface

import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.ImageCapture
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.internal.CameraUseCaseAdapter
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.k_2
import androidx.core.util.Consumer

import app.dispatch.LibraryLambdas
import app.layout.ActivityLayoutObserver

import com.ixrevan.sns.internal.core.presentation.camera.CameraX

import java.io.File

class ResultConsumer(val caseId: Int, val first:Any?, val second:Any?): Consumer<Any?> {

    override fun accept(t : Any?) {
        when(caseId) {
            0 -> {
                val session = first as CameraSession
                val completer = second as k_2
                // Only the first failure counts: once session.failure is set, later calls leave
                // the state and the completer alone. An unavailable camera moves the session to
                // state 5, and any other throwable, including null, moves it to state 6, before
                // clean-up.
                val throwable =  t as Throwable?
                if (session.failure == null) {
                    if (throwable is CameraUnavailableException) {
                        session.updateState(5)
                    } else {
                        session.updateState(6)
                    }
                    session.failure = throwable
                    session.cleanUp()
                    completer.b(null)
                }
            }
            // The Surface is released first, then the SurfaceTexture.
            1 -> {
                (first as Surface).release().also { (second as SurfaceTexture).release() }
            }
            2 -> {
                LibraryLambdas.call(DualSurfaceProcessor::class.java, "lambda\$onOutputSurface\$2", first as DualSurfaceProcessor, second as SurfaceOutput, t as SurfaceOutput.Event?)
            }
            3 -> {
                CameraX.a(first as CameraX, second as File, t as ImageCapture.OutputFileResults?)
            }
            else -> {
                val observer = first as ActivityLayoutObserver
                val activity = second as Activity
                // The configuration is not null-checked, because plain let runs even when it is
                // null. On every call the listener, if set, is told the activity's current layout.
                val configuration = t as Configuration?
                configuration.let { configuration2 ->
                    observer.listener?.onLayoutChanged(activity, observer.layoutFor(activity))
                }
            }
        }

    }
}
