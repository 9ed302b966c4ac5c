package app.callback

/**
 * The callback a pigeon event call hands its outcome to. Kind 3 is the web-view client's: once
 * Dart has the event there is nothing more for the platform side to do, whatever the outcome.
 */
class ReplyCallback(@JvmField val kind: Int) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
    }
}

typealias PigeonCallback = ReplyCallback
