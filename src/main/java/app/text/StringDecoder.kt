package app.text

import java.net.URLDecoder

/**
 * The receiver that ClientReportStore.initialize hands to the emoji metadata load (see
 * app.concurrent.StringDecoder), with the URL-decoding helper that PigeonHandler uses.
 */
open class StringDecoder : app.concurrent.StringDecoder() {
    companion object {
        /** The text of a URL-encoded string. */
        @JvmStatic
        fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")
    }
}
