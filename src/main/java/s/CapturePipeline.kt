package s

import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.callback.CallbackAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService

/** The still-capture pipeline: its 3A wait timeout (ns), scheduler and result flow. */
class L_2(@JvmField val g: Long, @JvmField val c: ScheduledExecutorService, @JvmField val d: m_2)

/** The capture-result flow: the 3A waits it feeds, on its executor. */
class m_2(@JvmField val b: Executor) {
    @JvmField
    val waits = ArrayList<N_2>()

    fun a(request: N_2) {
        synchronized(waits) { waits.add(request) }
    }

    fun remove(request: N_2) {
        synchronized(waits) { waits.remove(request) }
    }
}

/** One wait for a 3A result that [checker] accepts; [b] completes through the completer [a]. */
class N_2(@JvmField val checker: n5.f_2) {
    @JvmField
    var a: CallbackToFutureAdapter.Completer<Any?>? = null

    @JvmField
    val b: ListenableFuture<Any?> = CallbackToFutureAdapter.getFuture(CallbackAdapter(22, this))
}

/** Auto-exposure pre-capture: the wait on the AE mode and the trigger flag. */
class G_2(@JvmField val a: AeTimeout, @JvmField val b: AeTrigger) {
    class AeTimeout(@JvmField val g: AeModeWait)

    class AeModeWait {
        @JvmField
        var completer: CallbackToFutureAdapter.Completer<Any?>? = null

        fun f(completer: CallbackToFutureAdapter.Completer<Any?>) {
            this.completer = completer
        }
    }

    class AeTrigger {
        @JvmField
        var b = false
    }
}

/** Post-capture: the session whose image processor is told to go on. */
class I_2(@JvmField val b: Session) {
    class Session(@JvmField val i: PostCapture)

    fun interface PostCapture {
        fun c()
    }
}

/** Completes a still capture's future when the capture is done. */
class K_2(@JvmField val completer: CallbackToFutureAdapter.Completer<Any?>) : CameraCaptureCallback() {
    override fun onCaptureCompleted(captureConfigId: Int, cameraCaptureResult: androidx.camera.core.impl.CameraCaptureResult) {
        completer.set(null)
    }
}

/** Waits for one request's completion. */
class k_2 {
    @JvmField
    var c: CallbackToFutureAdapter.Completer<Any?>? = null
}

/** Zero-shutter-lag control: the ring of the latest images. */
class d1_2(capacity: Int) {
    @JvmField
    val b = ImageRing(capacity)

    class ImageRing(private val capacity: Int) {
        private val images = ArrayDeque<ImageProxy>()

        /** Keeps [image] as the newest; the oldest is closed once more than capacity are held. */
        @Synchronized
        fun enqueue(image: ImageProxy) {
            images.addLast(image)
            while (images.size > capacity) {
                images.removeFirst().close()
            }
        }

        @Synchronized
        fun size() = images.size
    }
}
