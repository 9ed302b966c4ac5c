package app.callback

/**
 * Reads Dart's answer to a pigeon event call and hands the outcome to [callback]: a list of more
 * than one element is code, message and details of an error; a shorter list is success; anything
 * else means the channel was not reached. [kind] names the event for that last case.
 */
class PigeonReply(@JvmField val callback: (Result<Unit>) -> Unit, @JvmField val kind: Int) : channel.ReplyCallback {
    override fun reply(reply: Any?) {
        if (reply is List<*>) {
            if (reply.size > 1) {
                callback(Result.failure(PigeonError(reply[0] as String, reply[1] as String, reply[2] as String?)))
            } else {
                callback(Result.success(Unit))
            }
        } else {
            callback(Result.failure(PigeonError("channel-error", "Unable to establish connection on channel: event $kind.", "")))
        }
    }
}
