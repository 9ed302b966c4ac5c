package channels

import channel.ReplyCallback

/** Handles Dart's answer to a message sent on a channel. */
interface ChannelCallback : ReplyCallback {
    fun handleChannelMessage(result: Any?)

    override fun reply(reply: Any?) = handleChannelMessage(reply)
}
