package app.value

/** A pair of values. */
class ValueHolderA(@JvmField val first: Any?, @JvmField val second: Any?)
