package app.callback

/**
 * The callback a pigeon event call hands its outcome to. Kind 3 is the web-view client's: once
 * Dart has the event there is nothing more for the platform side to do, whatever the outcome.
 * Built with an outcome callback (kinds 6, 7: the client-certificate and request-loading events),
 * it is the channel reply instead: it reads Dart's answer as [PigeonReply] does and hands the
 * outcome to that callback.
 */
class ReplyCallback(@JvmField val kind: Int) : (Result<Unit>) -> Unit, channel.ReplyCallback {
    private var outcome: ((Result<Unit>) -> Unit)? = null

    constructor(outcome: (Result<Unit>) -> Unit, kind: Int) : this(kind) {
        this.outcome = outcome
    }

    override fun invoke(result: Result<Unit>) {
    }

    override fun reply(reply: Any?) {
        PigeonReply(outcome ?: this, kind).reply(reply)
    }
}

typealias PigeonCallback = ReplyCallback

/** The outcome callback of a web-view client event: the same as [ReplyCallback] of kind 3. */
typealias ReplyHandler = ReplyCallback
