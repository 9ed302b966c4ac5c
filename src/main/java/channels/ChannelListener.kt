package channels

import channel.MessageHandlerCallback
import channel.ReplyCallback
import replies.MessageReply

/** Handles a call from Dart on a pigeon channel and answers through the reply. */
interface ChannelListener : MessageHandlerCallback {
    fun handlePigeonCall(call: Any?, reply: MessageReply)

    override fun onMessage(message: Any?, reply: ReplyCallback) = handlePigeonCall(message) { reply.reply(it) }
}
