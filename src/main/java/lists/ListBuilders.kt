package lists

object ListBuilders {
    /** A list of one element, which may be null. */
    @JvmStatic
    fun single(item: Any?): List<Any?> = listOf(item)
}
