package N0

/** A packet of [a] samples. */
class U_2(@JvmField val a: Int)
