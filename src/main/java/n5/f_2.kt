package n5

/** Which 3A state a wait accepts (kind 5: any result). */
class f_2(@JvmField val kind: Int)
