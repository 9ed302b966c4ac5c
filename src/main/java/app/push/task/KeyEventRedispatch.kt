package app.push.task

import android.view.KeyEvent
import app.input.KeyEventDispatcher

/** Hands a key event that no responder handled back to the platform view's own view. */
fun KeyEventDispatcher.redispatchEvent(event: KeyEvent) {
    getView()?.dispatchKeyEvent(event)
}
