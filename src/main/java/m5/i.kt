package m5

import androidx.concurrent.futures.CallbackToFutureAdapter
import s.N_2
import s.m_2

/** A step of the capture pipeline: kind 10 ends a 3A wait, kind 5 settles a session update. */
class i(@JvmField val kind: Int, @JvmField val flow: m_2, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            10 -> flow.remove(target as N_2)
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as CallbackToFutureAdapter.Completer<Any?>).set(null)
            }
        }
    }
}
