package holders

/** One value carried as is. */
class ValueHolder(@JvmField val value: Any?)
