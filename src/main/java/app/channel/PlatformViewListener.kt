package app.channel

import channel.ReplyCallback

/** Handles Dart's answer to a message sent on a channel. */
interface PlatformViewListener : ReplyCallback {
    fun handleChannelMessage(response: Any?)

    override fun reply(reply: Any?) = handleChannelMessage(reply)
}
