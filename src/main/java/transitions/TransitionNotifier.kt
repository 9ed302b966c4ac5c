package transitions

import androidx.transition.Transition

/** Fires one transition event on a listener. */
fun interface TransitionNotifier {
    fun notifyListener(listener: Transition.TransitionListener, transition: Transition, isReverse: Boolean)
}
