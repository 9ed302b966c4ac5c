package app.channel

import app.bridge2.DispatchHolder

/**
 * A pigeon channel's two sides in one type: the handler of a call from Dart, and the reply it
 * answers through. Each implementer fills the side it plays.
 */
interface FocusChecker {
    fun handleCall(message: Any?, callback: DispatchHolder) {
        throw AbstractMethodError("handleCall")
    }

    fun handleResult(result: Any?) {
        throw AbstractMethodError("handleResult")
    }
}
