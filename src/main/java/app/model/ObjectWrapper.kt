package app.model

/** A wrapped object whose own class names it. */
open class ObjectWrapper(@JvmField val value: Any?)
