package replies

/** Sends the answer to a pigeon call back to Dart. */
fun interface MessageReply {
    fun send(reply: Any?)
}
