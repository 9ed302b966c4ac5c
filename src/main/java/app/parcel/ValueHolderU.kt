package app.parcel

/** One value carried as is. */
class ValueHolderU(@JvmField val value: Any?)
