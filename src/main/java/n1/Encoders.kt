package n1

import N0.U_2

/** The encoder a packet's samples go to. */
class i

/** One sample of a packet: its event, packet, index, encoder and size. */
data class f_2(val event: Int, val packet: U_2, val index: Int, val encoder: i, val size: Int)

/** Splits a packet into its samples. */
fun interface l_2 {
    fun c(event: Int, packet: U_2, sizes: IntArray): List<Any?>
}
