package app.callback

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * The web-view client's pigeon API: through its registrar, the messenger to Dart and the codec of
 * the web-view plugin's channels.
 */
class WebViewClientApi(@JvmField val registrar: Registrar) {
    class Registrar(@JvmField val messengerHolder: MessengerHolder)

    class MessengerHolder(@JvmField val messenger: BinaryMessenger, private val codec: MessageCodec<Any?>) {
        fun codec(): MessageCodec<Any?> = codec
    }
}
