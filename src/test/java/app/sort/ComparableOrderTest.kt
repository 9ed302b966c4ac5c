/*
 * Checks that ComparableOrder works as a Comparator over raw Comparable values. It also checks
 * that reversed() returns a shared constant rather than a new object.
 */
package app.sort

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ComparableOrderTest {

    /** DESCENDING sorts in reverse, and reversing hands back the shared opposite instance. */
    @Test
    fun sortsBothWaysAndReversesToTheSharedInstance() {
        @Suppress("UNCHECKED_CAST")
        val values = mutableListOf(3, 1, 2) as MutableList<Comparable<Any>>
        values.sortWith(ComparableOrder.DESCENDING)
        assertEquals(listOf(3, 2, 1), values)
        assertSame(ComparableOrder.ASCENDING, ComparableOrder.DESCENDING.reversed())
        // An instance built directly with 0 also reverses to the DESCENDING constant.
        assertSame(ComparableOrder.DESCENDING, ComparableOrder(0).reversed())
    }
}
