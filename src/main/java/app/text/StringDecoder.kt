package app.text

import java.net.URLDecoder

object StringDecoder {
    /** The text of a URL-encoded string. */
    @JvmStatic
    fun decode(value: String): String = URLDecoder.decode(value, "UTF-8")
}
