package text

object TextJoiner {
    /** The text of each part, one after another. */
    @JvmStatic
    fun concat(vararg parts: Any?): String = parts.joinToString("")
}
