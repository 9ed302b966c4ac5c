package pigeon

/** An error carried over a pigeon channel: code, message and optional details. */
class ChannelError(@JvmField val code: String, @JvmField val errorMessage: String?, @JvmField val details: Any?) : Throwable(errorMessage)

/** The value a reply handler finishes on once the reply is handled. */
object ChannelResults {
    @JvmField
    val code = Unit
}
