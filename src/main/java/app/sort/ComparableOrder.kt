/*
 * Compares comparables in natural or reverse order, and its two shared instances are each other's
 * reversal.
 */
package app.sort

import java.util.Comparator

// Order 0 compares naturally; any other order compares in reverse.
class ComparableOrder(@JvmField val order: Int) : Comparator<Comparable<Any>> {

    /**
     * Reverse order swaps the operands rather than negating the result, so a compareTo returning
     * Int.MIN_VALUE cannot overflow.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return when (order) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    /**
     * Returns the opposite shared instance instead of wrapping this one, so ASCENDING.reversed()
     * is DESCENDING, and any nonzero order reverses to ASCENDING.
     */
    override fun reversed(): Comparator<Comparable<Any>> {
        return when (order) {
            0 -> DESCENDING
            else -> ASCENDING
        }
    }

    companion object {
        @JvmField
        val ASCENDING: ComparableOrder = ComparableOrder(0)

        @JvmField
        val DESCENDING: ComparableOrder = ComparableOrder(1)
    }
}
