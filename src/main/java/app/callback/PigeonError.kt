package app.callback

/** An error carried over a pigeon channel: code, message and optional details. */
class PigeonError(@JvmField val code: String, override val message: String?, @JvmField val details: Any?) : Throwable(message)

/** The value a pigeon reply handler finishes on once it has handled the reply. */
object ReplyConstants {
    @JvmField
    val value = Unit
}

/** The value the request-error reply handler finishes on. */
object ConstantsHolder {
    @JvmField
    val value = Unit
}
