package arrays

object ArrayConversions {
    /** The array's elements as a list, in order. */
    @JvmStatic
    fun <T> toList(items: Array<T>): List<T> = items.asList()
}
